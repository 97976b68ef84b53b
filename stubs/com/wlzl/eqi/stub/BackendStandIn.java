/*
 * Stand-in for the app's backend API server (the car company's server behind ApiUrls, which also
 * commands its cars): a plain JDK HTTP server on 127.0.0.1:18080, the app's default host
 * (res/values/net.xml default_host).
 *  - POST|GET /api/<name>: answers with the file stubs/backend/replies/<name>.json (relative to the
 *    working directory, or to the folder in -Dbackend.replies), or with a "no data" envelope when
 *    there is none. In a reply, ${param.x} is the value x of this request, ${state.<name>.x} the
 *    value x that the last request to <name> sent (or that a test put in state()), ${host} this
 *    server's base URL, ${sum:a,b,...} the sum of numbers and param./state. values (missing = 0)
 *    with two decimals, e.g. a balance after a top-up.
 *    delayReplies(name, count, millis): the next count requests to <name> are answered only after
 *    millis (a car or server slower than the app waits; a reply the app gave up on is lost).
 *  - GET /web/...: a placeholder page that shows the path and query (web pages, agreements).
 * Every request is printed and kept (method, path, params, file parts) so tests can check what the
 * app sent. start()/stop() run it in-process; main() runs it alone.
 */
package com.wlzl.eqi.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {

    public static final int PORT = 18080;

    private static final String NO_DATA = "{\"status\":\"0\",\"message\":\"暂无数据\",\"data\":null}";

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(param|state)\\.([\\w.]+)\\}|\\$\\{host\\}|\\$\\{sum:([^}]*)\\}");

    private static HttpServer server;

    private static final List<LoggedRequest> LOG = new CopyOnWriteArrayList<LoggedRequest>();

    /** "<name>.<param>" → the value the last request to <name> sent; tests may put values too. */
    private static final Map<String, String> STATE = new ConcurrentHashMap<String, String>();

    /** name → variant: serve <name>.<variant>.json instead of <name>.json */
    private static final Map<String, String> VARIANTS = new ConcurrentHashMap<String, String>();

    /** name → {count, millis}: the next count requests to <name> are answered after millis */
    private static final Map<String, long[]> DELAYS = new ConcurrentHashMap<String, long[]>();

    private BackendStandIn() {
    }

    public static synchronized void start() {
        start(PORT);
    }

    /** Starts the server unless this JVM already runs it; fails if another process holds the port. */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:" + port, e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Clears the request log, the state and the reply variants. */
    public static void reset() {
        LOG.clear();
        STATE.clear();
        VARIANTS.clear();
        DELAYS.clear();
    }

    /** The next count requests to /api/<name> are answered only after millis. */
    public static void delayReplies(String name, int count, long millis) {
        DELAYS.put(name, new long[] {count, millis});
    }

    public static List<LoggedRequest> requests() {
        return Collections.unmodifiableList(LOG);
    }

    /** The last request to /api/<name>, or null. */
    public static LoggedRequest lastRequest(String name) {
        for (int i = LOG.size() - 1; i >= 0; i--) {
            if (name.equals(LOG.get(i).name)) {
                return LOG.get(i);
            }
        }
        return null;
    }

    public static Map<String, String> state() {
        return STATE;
    }

    /** Serve replies/<name>.<variant>.json for <name> from now on; null goes back to <name>.json. */
    public static void useReply(String name, String variant) {
        if (variant == null) {
            VARIANTS.remove(name);
        } else {
            VARIANTS.put(name, variant);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("[backend] listening on http://127.0.0.1:" + port + "/, replies in "
                + repliesDir().getAbsolutePath());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------------------------------

    private static void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");

        Map<String, String> params = new LinkedHashMap<String, String>();
        Map<String, Integer> files = new LinkedHashMap<String, Integer>();
        parseUrlEncoded(query, params);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType, params, files);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        }

        String name = path.startsWith("/api/") ? path.substring("/api/".length()) : null;
        LoggedRequest logged = new LoggedRequest(method, path, name, params, files);
        LOG.add(logged);
        System.out.println("[backend] " + logged);

        if (name != null) {
            long[] delay = DELAYS.get(name);
            if (delay != null) {
                synchronized (delay) {
                    if (delay[0] > 0) {
                        delay[0]--;
                    } else {
                        delay = null;
                    }
                }
            }
            if (delay != null) {
                try {
                    Thread.sleep(delay[1]);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            String reply = reply(name, params);
            for (Map.Entry<String, String> e : params.entrySet()) {
                STATE.put(name + "." + e.getKey(), e.getValue());
            }
            send(exchange, 200, "application/json; charset=utf-8", reply);
        } else if (path.startsWith("/web/")) {
            send(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                    + html(path) + "</title></head><body><h3>" + html(path) + "</h3><p>"
                    + html(query == null ? "" : decode(query)) + "</p></body></html>");
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "not found: " + path);
        }
    }

    private static String reply(String name, Map<String, String> params) throws IOException {
        String variant = VARIANTS.get(name);
        File file = new File(repliesDir(), variant == null ? name + ".json" : name + "." + variant + ".json");
        if (!file.isFile()) {
            return NO_DATA;
        }
        String template = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Matcher m = PLACEHOLDER.matcher(template);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value;
            if (m.group(3) != null) {
                value = sum(m.group(3), params);
            } else if (m.group(1) == null) {
                value = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            } else if ("param".equals(m.group(1))) {
                value = params.get(m.group(2));
            } else {
                value = STATE.get(m.group(2));
            }
            m.appendReplacement(out, Matcher.quoteReplacement(jsonEscape(value == null ? "" : value)));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String sum(String terms, Map<String, String> params) {
        BigDecimal total = BigDecimal.ZERO;
        for (String term : terms.split(",")) {
            String t = term.trim();
            String v = t.startsWith("param.") ? params.get(t.substring(6))
                    : t.startsWith("state.") ? STATE.get(t.substring(6)) : t;
            try {
                total = total.add(new BigDecimal(v.trim()));
            } catch (NullPointerException | NumberFormatException e) {
                // missing or not a number: counts as 0
            }
        }
        return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static File repliesDir() {
        return new File(System.getProperty("backend.replies", "stubs/backend/replies"));
    }

    private static void send(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty()) {
                params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    /** Text parts become params; file parts are kept by name with their size. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
            Map<String, Integer> files) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                files.put(name.group(1), content.length());
            } else {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String jsonEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** One request as the stand-in received it. */
    public static final class LoggedRequest {
        public final String method;
        public final String path;
        /** the endpoint name for /api/<name>, else null */
        public final String name;
        public final Map<String, String> params;
        /** file part name → size in bytes */
        public final Map<String, Integer> files;

        LoggedRequest(String method, String path, String name, Map<String, String> params,
                Map<String, Integer> files) {
            this.method = method;
            this.path = path;
            this.name = name;
            this.params = Collections.unmodifiableMap(params);
            this.files = Collections.unmodifiableMap(files);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + (files.isEmpty() ? "" : " files=" + files);
        }
    }
}
