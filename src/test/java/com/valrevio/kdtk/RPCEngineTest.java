/*
 * Before each test a local HttpServer is started on the fixed port, and it is stopped after. Each
 * test puts a status and body per path into answers, calls NoticeService.queryById with a
 * NoticeHandler, and pumps the main looper until the handler reports. The endpoint stores the
 * decoded form fields of each request in received, so a test checks both what was sent (_data,
 * _cache, _uid, _sid and so on) and what the handler got. The cases are a success, a server
 * errorCode, an HTTP 500 with its failure report, and a body that is not JSON.
 */
package com.valrevio.kdtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.androidbase.application.UserInfo;
import com.example.androidbase.beanmanager.BeanManager;
import com.example.androidbase.net.INetDataHandler;
import com.example.androidbase.net.NetResponse;
import com.example.androidbase.sdk.RPCResult;
import com.valrevio.kdtk.sdk.service.NoticeService;
import com.yt.ytdeep.client.dto.NoticeDTO;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * An RPC service (sdk/service/NoticeService) on RPCEngine sends a request through the
 * androidbase net layer (Volley) to the host in the manifest's _base_host (http://127.0.0.1:8090)
 * and hands the parsed RPCResult back. A tiny endpoint on that port answers as the legacy RPC server
 * does (success, msg, data, errorCode).
 */
@RunWith(RobolectricTestRunner.class)
public class RPCEngineTest {

    /** what the endpoint answers, by path: status code and body */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<String, Object[]>();
    /** the form fields of the last request, by path */
    private final Map<String, Map<String, String>> received = new ConcurrentHashMap<String, Map<String, String>>();
    /**
     * Created in startEndpoint and stopped in stopEndpoint for each test, so the port is free
     * again for the next one.
     */
    private HttpServer server;

    @Before
    public void startEndpoint() throws IOException {
        // Binds the address the manifest host points at; a backlog of 0 takes the system default,
        // and if the port is already taken create throws and the test fails during setup.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // The form is recorded even for paths that have no prepared answer, so a test can
                // see that a request arrived at all.
                received.put(path, form(exchange.getRequestBody()));
                // A path with no entry gets a 404 with an empty JSON object.
                Object[] answer = answers.containsKey(path) ? answers.get(path) : new Object[] {404, "{}"};
                // The body is encoded before the headers because sendResponseHeaders needs the
                // byte length, not the character count: "考试通知" is 4 characters but 12 bytes in
                // UTF-8.
                byte[] body = ((String) answer[1]).getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders((Integer) answer[0], body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopEndpoint() {
        server.stop(0);
    }

    /** the data type comes from the handler's INetDataHandler<NoticeDTO> (RPCEngine reads it) */
    static class NoticeHandler implements INetDataHandler<NoticeDTO> {
        /**
         * The fields are volatile so the polling loop in waitFor sees values written by whichever
         * thread runs the callback.
         */
        volatile NoticeDTO data;
        volatile RPCResult<NoticeDTO> failed;
        volatile boolean done;

        @Override
        public void bizSuccess(NoticeDTO notice) {
            // done is set after data (and after failed below), so once waitFor sees done the
            // result field is already filled.
            data = notice;
            done = true;
        }

        @Override
        public boolean bizFail(RPCResult<NoticeDTO> result, NetResponse<NoticeDTO> response) {
            failed = result;
            done = true;
            return false;
        }
    }

    @Test
    public void sendsToTheManifestHostAndHandsTheParsedResultBack() {
        // The answer has the legacy shape, with data holding the fields the NoticeDTO is read
        // from.
        answers.put("/noticeservice/querybyid.do",
                new Object[] {200, "{\"success\":true,\"msg\":\"ok\",\"data\":{\"id\":7,\"title\":\"考试通知\"}}"});
        // the service was found by AndroidBase.scanPackage and registered with the RPC engine at boot
        NoticeService service = BeanManager.getBean(NoticeService.class);
        NoticeHandler handler = new NoticeHandler();

        // The call returns before any answer arrives; the handler is only called once waitFor
        // idles the main looper.
        service.queryById(7L, handler);
        waitFor(handler);

        assertNull(handler.failed);
        assertEquals(Long.valueOf(7), handler.data.getId());
        assertEquals("考试通知", handler.data.getTitle());
        Map<String, String> form = received.get("/noticeservice/querybyid.do");
        // The id argument is sent as JSON in _data, and the other fields are fixed request
        // parameters that are checked here as they went out.
        assertEquals("{\"id\":7}", form.get("_data"));
        assertEquals("false", form.get("_cache"));
        assertEquals("2", form.get("_appt"));
        assertEquals("local", form.get("_ch"));
    }

    @Test
    public void serverErrorCodeGoesToItsErrorHandler() {
        // errorCode 2 (session no longer valid): the data handler fails and NetErrorHandlerTwo drops the user
        answers.put("/noticeservice/querybyid.do",
                new Object[] {200, "{\"success\":false,\"msg\":\"请重新登录\",\"errorCode\":2}"});
        UserInfo user = new UserInfo();
        user.setUserId(42L);
        user.setSessionId("s-42");
        // Registering this UserInfo bean makes the request carry its id and session as _uid and
        // _sid, which are checked below.
        BeanManager.setBean(user);
        NoticeHandler handler = new NoticeHandler();

        BeanManager.<NoticeService>getBean(NoticeService.class).queryById(7L, handler);
        waitFor(handler);

        assertNull(handler.data);
        assertEquals(2, handler.failed.getErrorCode());
        assertEquals("请重新登录", handler.failed.getMsg());
        // the request still carried the user that was logged in
        assertEquals("42", received.get("/noticeservice/querybyid.do").get("_uid"));
        assertEquals("s-42", received.get("/noticeservice/querybyid.do").get("_sid"));
        // After errorCode 2 the user bean's id is null, which is how the test sees that the user
        // was dropped.
        assertNull(BeanManager.<UserInfo>getBean(UserInfo.class).getUserId());
        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transportFailureIsANetworkErrorAndIsReportedToTheConfiguredHost() {
        // The service path fails with HTTP 500, while unhost.do gets a normal success so the
        // failure report is answered.
        answers.put("/noticeservice/querybyid.do", new Object[] {500, "{}"});
        answers.put("/commservice/unhost.do", new Object[] {200, "{\"success\":true}"});
        NoticeHandler handler = new NoticeHandler();

        BeanManager.<NoticeService>getBean(NoticeService.class).queryById(7L, handler);
        waitFor(handler);

        assertTrue(handler.failed.isNetWorkError());
        // A transport failure shows up as isNetWorkError with errorCode 9, unlike the server-sent
        // errorCode 2 in the test above.
        assertEquals(9, handler.failed.getErrorCode());
        assertEquals("网络错误,请稍后重试!", ShadowToast.getTextOfLatestToast());
        // the failure report goes to the same host, to its failure report path
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        // The report arrives apart from the handler's failure, so it is polled for up to 10 s
        // after the handler has already reported.
        while (!received.containsKey("/commservice/unhost.do") && System.currentTimeMillis() < end) {
            idleBriefly();
        }
        Map<String, String> report = received.get("/commservice/unhost.do");
        assertNotNull(report);
        // The report's url field holds the full address of the request that failed.
        assertEquals("http://127.0.0.1:8090/noticeservice/querybyid.do", report.get("url"));
    }

    @Test
    public void aReplyThatIsNoJsonObjectStillReachesTheHandlerAsAFailure() {
        // The status is 200 but the body is HTML; the test expects a network-error failure, not a
        // success with no data.
        answers.put("/noticeservice/querybyid.do", new Object[] {200, "<html>维护中</html>"});
        NoticeHandler handler = new NoticeHandler();

        BeanManager.<NoticeService>getBean(NoticeService.class).queryById(7L, handler);
        waitFor(handler);

        assertNull(handler.data);
        assertTrue(handler.failed.isNetWorkError());
    }

    private static void waitFor(NoticeHandler handler) {
        // A 20 s deadline, so a request that never answers fails with a message instead of
        // blocking the run.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
        while (!handler.done && System.currentTimeMillis() < end) {
            idleBriefly();
        }
        assertTrue("no answer within 20 s", handler.done);
    }

    private static void idleBriefly() {
        // Runs the tasks queued on the main looper, where replies are delivered, then sleeps 20 ms
        // to give the network threads time; if the sleep is cut short, the interrupt flag is set
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Reads the whole body and splits it as a URL-encoded form: pairs on '&', key and value at the
     * first '=', both decoded as UTF-8; e.g. "_data=%7B%22id%22%3A7%7D&_cache=false" gives
     * _data={"id":7} and _cache=false.
     */
    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            data.write(buf, 0, len);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : data.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' or with '=' first has no key and is dropped; a repeated key keeps
            // its last value.
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
