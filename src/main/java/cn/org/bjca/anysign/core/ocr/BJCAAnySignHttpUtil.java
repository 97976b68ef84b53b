/*
 * Sends one JSON string by HTTP POST and returns the reply body as a UTF-8 String. It returns null
 * when the status is not 200 or any step throws. The connection is always disconnected in the
 * finally block.
 */
package cn.org.bjca.anysign.core.ocr;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向手写识别服务POST JSON报文
 */
public class BJCAAnySignHttpUtil {
    /**
     * Milliseconds, used for both connecting and reading, so a stalled server produces null after
     * about ten seconds in either phase.
     */
    private static final int TIMEOUT = 10000;

    /**
     * @return 应答正文(String)；失败时为null
     */
    public static Object post(String url, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Copies the body in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            return new String(body.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
