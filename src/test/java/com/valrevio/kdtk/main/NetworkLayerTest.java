/*
 * Runs the app's network layer against a real HTTP server on the loopback address.
 * startLocalServer binds a free port and answers each request path from the answers map, and it
 * records the decoded form fields of the latest request body in lastForm. A test points
 * NetworkComponent.init at the returned base URL, fills answers, then issues a request through
 * call or UserLoginComponent. waitFor then pumps the main looper until a result arrives. One test
 * instead uses the ApiServerRule server that the application itself was set up with, and
 * stopServer shuts the local server after each test.
 */
package com.valrevio.kdtk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valrevio.kdtk.ApiServerRule;
import com.valrevio.kdtk.core.network.ApiException;
import com.valrevio.kdtk.core.network.ApiSubscriber;
import com.valrevio.kdtk.main.component.NetworkComponent;
import com.valrevio.kdtk.main.component.UserLoginComponent;
import com.valrevio.kdtk.main.model.UserInfo;
import com.valrevio.kdtk.main.network.UserApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The v3 network layer (NetworkComponent, *Api, Response envelope, ApiSubscriber) over HTTP on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /**
     * Stays null in tests that never call startLocalServer, which is why stopServer checks it
     * first.
     */
    private HttpServer server;

    /** path → {http status, body} */
    private final Map<String, Object[]> answers = new HashMap<>();

    /**
     * Written on the server's thread by the handler and read by the test after waitFor returns, so
     * it holds only the fields of the most recent request.
     */
    private final Map<String, String> lastForm = new HashMap<>();

    private String startLocalServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // The single context "/" catches every path, and the lookup uses only the path, so a query
        // string never changes which answer is chosen.
        server.createContext("/", exchange -> {
            Object[] answer = answers.get(exchange.getRequestURI().getPath());
            // The request body is drained before any reply is sent, even for a path with no
            // answer.
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                lastForm.clear();
                // Splitting on "&" and then on "=" with a limit of 2 keeps an "=" inside a value.
                // A pair with no "=" (including the empty string an empty body yields) is skipped,
                // and only values are URL-decoded. For example, "name=138&pwd=a%3Db" gives name →
                // "138" and pwd → "a=b".
                for (String pair : buf.toString("UTF-8").split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) lastForm.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            // A path with no registered answer gets an empty body, and status 404 on the next
            // line.
            byte[] body = (answer == null ? "" : (String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // A length of -1 tells HttpServer that no body follows, while 0 would mean a chunked
            // body, so an empty body must map to -1.
            exchange.sendResponseHeaders(answer == null ? 404 : (Integer) answer[0], body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The URL uses the port actually bound, not the 0 that was requested.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        if (server != null) server.stop(0);
    }

    /** Idles the main looper (where RequestTransformer delivers) until done is set. */
    private static void waitFor(AtomicReference<?> done) throws InterruptedException {
        // The deadline is ten seconds. Each pass runs the tasks posted to the main looper, then
        // sleeps so the network thread can make progress.
        long end = System.currentTimeMillis() + 10_000;
        while (done.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no answer within 10 s", done.get());
    }

    /** Subscribes with the app's ApiSubscriber; the result is the data, or "error:" + message. */
    private static <T> AtomicReference<Object> call(rx.Observable<T> observable) {
        // The result stays null until a callback fires. An error stores {"error:" + msg,
        // exception} so tests can inspect the exception as well.
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(new ApiSubscriber<T>() {
            @Override
            protected void error(String msg, Throwable e) {
                result.set(new Object[]{"error:" + msg, e});
            }

            @Override
            protected void success(T data) {
                // A null payload is replaced by a marker string, because waitFor treats null as
                // "no answer yet" and would otherwise time out.
                result.set(data == null ? "null data" : data);
            }
        });
        return result;
    }

    @Test
    public void applicationStartsTheNetworkLayerOnTheManifestHost() throws Exception {
        // TkMrApplication (run by Robolectric from the manifest) called NetworkComponent.init with
        // _base_host, where the API server stand-in listens; it refuses the profile of a guest
        ApiServerRule.start();
        ApiServerRule.reset();
        AtomicReference<Object> result = call(UserApi.getPersonInfo());
        // The server is stopped in finally so that a timeout here does not leave it running for
        // the tests that follow.
        try {
            waitFor(result);
        } finally {
            ApiServerRule.stop();
        }
        Object[] err = (Object[]) result.get();
        assertEquals("error:未登录: 请先登录", err[0]);
        assertEquals(401, ((ApiException) err[1]).getStatus());
    }

    @Test
    public void loginUnwrapsTheEnvelopeAndStoresTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Re-initialising with this test's URL sends every later request to the local handler.
        NetworkComponent.init(app, startLocalServer());
        answers.put("/login.htm", new Object[]{200,
                "{\"code\":200,\"msg\":\"ok\",\"data\":{\"id\":7,\"mobile\":\"13800000000\",\"nickName\":\"小明\",\"gender\":1}}"});

        AtomicReference<UserInfo> loggedIn = new AtomicReference<>();
        // The failure callback throws, so an error answer shows up as an AssertionError instead of
        // a ten-second wait.
        UserLoginComponent.login(app, "13800000000", "secret", loggedIn::set,
                (msg, e) -> { throw new AssertionError(msg, e); });
        waitFor(loggedIn);

        // lastForm shows the form fields that the login request actually sent.
        assertEquals("13800000000", lastForm.get("name"));
        assertEquals("secret", lastForm.get("pwd"));
        assertEquals(7L, loggedIn.get().getId());
        assertTrue(UserLoginComponent.isLoggedIn(app));
        UserInfo stored = UserLoginComponent.getUserInfo(app);
        assertEquals("小明", stored.getNickName());
        assertEquals(UserInfo.Gender.MALE, stored.getGender());

        // After logout, both isLoggedIn and getUserInfo must reflect the cleared user.
        UserLoginComponent.logout(app);
        assertFalse(UserLoginComponent.isLoggedIn(app));
        assertNull(UserLoginComponent.getUserInfo(app));
    }

    @Test
    public void failuresReachTheSubscriberAsMessages() throws Exception {
        // One server serves all three cases, and answers is changed between the calls.
        NetworkComponent.init(RuntimeEnvironment.getApplication(), startLocalServer());

        // a non-200 code in the envelope: ApiException with that code; 401 gets its prefix
        answers.put("/member/info.htm", new Object[]{200, "{\"code\":401,\"msg\":\"请先登录\",\"data\":null}"});
        // The HTTP status is 200 but the envelope code is 401, and the code still reaches the
        // subscriber as an error.
        AtomicReference<Object> r = call(UserApi.getPersonInfo());
        waitFor(r);
        Object[] err = (Object[]) r.get();
        assertEquals("error:未登录: 请先登录", err[0]);
        assertEquals(401, ((ApiException) err[1]).getStatus());

        // another code with no message: the generic text
        answers.put("/member/info.htm", new Object[]{200, "{\"code\":500,\"msg\":\"\"}"});
        // The envelope code 500 with an empty msg yields the generic text rather than an empty
        // message.
        r = call(UserApi.getPersonInfo());
        waitFor(r);
        assertEquals("error:请求失败", ((Object[]) r.get())[0]);

        // an HTTP 404 from the server
        answers.remove("/member/info.htm");
        // With the path removed, the handler replies 404 with no body, and the subscriber maps
        // that status to its own message.
        r = call(UserApi.getPersonInfo());
        waitFor(r);
        assertEquals("error:找不到相关数据", ((Object[]) r.get())[0]);
    }
}
