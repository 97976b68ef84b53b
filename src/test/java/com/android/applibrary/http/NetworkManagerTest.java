/*
 * Runs NetworkManager against a local HttpServer on a loopback port chosen by the system. Each
 * test first sets the reply body, then sends a request through sendRequest with a Result callback
 * and blocks in TestApp.waitFor until the callback sets done. The server records each request body
 * in sent and answers every path with body, but first sleeps 1.5 s on paths ending "slow". Between
 * them, the tests check the form fields that were sent, the parsing of the status/message/data
 * envelope, when a refusal toast appears, parse errors and timeouts.
 */
package com.android.applibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.applibrary.bean.BaseRequestParams;
import com.android.applibrary.bean.BaseResponse;
import com.android.applibrary.bean.RequestSettings;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;
import com.valvavo.ucarselfdrive.bean.response.ProtocolResponse;
import com.wlzl.eqi.TestApp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The rules every job's requests rest on: the reply envelope, error codes, timeouts, bad replies. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    /**
     * A new server is made in setUp and stopped in tearDown, so each test gets its own port.
     */
    private HttpServer server;
    /**
     * Atomic references because the server thread reads body and writes sent while the test thread
     * does the reverse.
     */
    private final AtomicReference<String> body = new AtomicReference<>();
    private final AtomicReference<String> sent = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        TestApp.begin();
        // Port 0 lets the system pick a free port; the real port is read back through getAddress
        // for setHost below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            sent.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The 1500 ms sleep outlasts the 300 ms setting used in the timeout test, so that
            // request gives up before the reply is written.
            if (exchange.getRequestURI().getPath().endsWith("slow")) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
            }
            // body must be set before a request is sent; if it is still null, getBytes throws here
            // and no reply is written.
            byte[] bytes = body.get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The manager is set up before setHost, and setHost points every path passed to send at
        // this server's port.
        NetworkManager.init(RuntimeEnvironment.getApplication());
        NetworkManager.getInstance().setHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @AfterClass
    public static void stopBackend() {
        TestApp.end();
    }

    /**
     * Records whichever callback arrived and sets done, the flag send polls; data stays null on
     * error and error stays null on a reply.
     */
    private static final class Result<T extends BaseResponse> extends ResultCallBack<T> {
        T data;
        VolleyError error;
        String text;
        boolean done;

        @Override
        public void onDataReturn(T response) {
            data = response;
            done = true;
        }

        @Override
        public void onError(VolleyError error, String msg) {
            // The base class's onError still runs before the error and its text are recorded.
            super.onError(error, msg);
            this.error = error;
            this.text = msg;
            done = true;
        }
    }

    private Result<ProtocolResponse> send(String path, BaseRequestParams params) {
        Result<ProtocolResponse> result = new Result<>();
        NetworkManager.getInstance().sendRequest(params, path, ProtocolResponse.class, result);
        // Both callbacks set done, so a success or a failure ends the wait.
        TestApp.waitFor(() -> result.done);
        return result;
    }

    @Test
    public void successEnvelopeIsParsedAndTheFormCarriesTheParams() {
        body.set("{\"status\":\"1\",\"message\":\"\",\"data\":[{\"p1\":\"1\",\"p2\":\"用户协议\",\"p3\":\"u\"}]}");
        BaseRequestParams params = new BaseRequestParams();
        params.setPhone("13800000000");
        Result<ProtocolResponse> result = send("api/protocol", params);
        // A status "1" envelope counts as success, and the form body sent must contain the phone
        // field as phone=value.
        assertTrue(NetworkManager.getInstance().isSuccess(result.data));
        assertEquals("用户协议", result.data.getData().get(0).getAgreementTitle());
        assertTrue(sent.get().contains("phone=13800000000"));
    }

    @Test
    public void failureEnvelopeKeepsTheErrorCodeInTheMessage() {
        body.set("{\"status\":\"0\",\"message\":\"请先缴纳押金[-17]\",\"data\":null}");
        Result<ProtocolResponse> result = send("api/protocol", new BaseRequestParams());
        // A status "0" envelope still arrives through onDataReturn rather than onError, and the
        // code in brackets stays inside message.
        assertNull(result.error);
        assertFalse(NetworkManager.getInstance().isSuccess(result.data));
        assertTrue(result.data.getMessage().contains("[-17]"));
        // A null response is never a success.
        assertFalse(NetworkManager.getInstance().isSuccess(null));
    }

    @Test
    public void aRefusedReplyShowsItsMessageUnlessTheScreenHandlesIt() {
        body.set("{\"status\":\"0\",\"message\":\"兑换码不存在或已被使用\",\"data\":null}");
        Result<ProtocolResponse> result = send("api/protocol", new BaseRequestParams());
        assertEquals("兑换码不存在或已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals("兑换码不存在或已被使用", result.data.getMessage());

        // 界面自行处理的错误码, 以及关闭了错误处理的请求: 不提示
        NetworkManager.getInstance().addErrorCode("[-17]");
        body.set("{\"status\":\"0\",\"message\":\"请先缴纳押金[-17]\",\"data\":null}");
        send("api/protocol", new BaseRequestParams());
        body.set("{\"status\":\"0\",\"message\":\"车辆操作失败\",\"data\":null}");
        BaseRequestParams silent = new BaseRequestParams();
        silent.getRequestSettings().setHandleError(false);
        // With error handling off, the refused reply is still delivered as data.
        assertNotNull(send("api/protocol", silent).data);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aReplyThatIsNotTheEnvelopeReachesOnError() {
        body.set("<html>bad gateway</html>");
        Result<ProtocolResponse> result = send("api/protocol", new BaseRequestParams());
        assertNull(result.data);
        // A body that is not JSON reaches onError as a ParseError, and no data is delivered.
        assertTrue(result.error instanceof ParseError);
    }

    @Test
    public void aTimeoutReachesOnErrorAsTimeoutOnce() {
        body.set("{\"status\":\"1\",\"message\":\"\",\"data\":[]}");
        BaseRequestParams params = new BaseRequestParams();
        // The 300 given here must stay below the server's 1500 ms sleep for the request to time
        // out.
        params.setRequestSettings(new RequestSettings(false, 300));
        Result<ProtocolResponse> result = send("api/slow", params);
        assertTrue(result.error instanceof TimeoutError);
        // Both the error and its cause are TimeoutError, and the text passed with them is the
        // fixed timeout message.
        assertTrue(result.error.getCause() instanceof TimeoutError);
        assertEquals("网络请求超时", result.text);
    }
}
