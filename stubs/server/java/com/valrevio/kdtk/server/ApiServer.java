/*
 * Stands in for the app's backend (the API server behind main/network/*Api.java): the HTTP frame.
 * Plain JDK HttpServer + Gson. Every answer is the app's envelope core.network.Response:
 * {"code":200,"msg":"","data":...}; a refused request gets another code and a message
 * (401 = not logged in, as ApiSubscriber reads it).
 */
package com.valrevio.kdtk.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    /** One endpoint: computes the envelope's data from the call, or throws {@link Refused}. */
    public interface Handler {
        Object handle(Call call);
    }

    /** A refusal: goes out as the envelope's code and msg. */
    public static final class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final String SESSION_COOKIE = "KDTKSESSION";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new HashMap<>();
    /** the legacy RPC services (androidbase RPCEngine): form with _data, answer {success,msg,data,errorCode} */
    private final Map<String, Handler> rpcRoutes = new HashMap<>();
    private final Store store;
    private final int port;
    private HttpServer http;
    private ExecutorService pool;
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastDone = System.currentTimeMillis();
    private volatile boolean log = true;

    public ApiServer(int port, Store store) {
        this.port = port;
        this.store = store;
        UserEndpoints.register(this);
        QuestionEndpoints.register(this);
        ApplyEndpoints.register(this);
        OrderEndpoints.register(this);
        CourseEndpoints.register(this);
        RankEndpoints.register(this);
        MediaEndpoints.register(this);
        RpcEndpoints.register(this);
        V2MiscEndpoints.register(this);
        RpcQrEndpoints.register(this);
        V2MeEndpoints.register(this);
        V2CourseEndpoints.register(this);
        GroupEndpoints.register(this);
        RpcShopEndpoints.register(this);
        RpcExamEndpoints.register(this);
        RpcSettingEndpoints.register(this);
        CourseFilterEndpoints.register(this);
        V2PracticeEndpoints.register(this);
    }

    void route(String path, Handler h) {
        routes.put(normalize(path), h);
    }

    void rpc(String path, Handler h) {
        rpcRoutes.put(normalize(path), h);
    }

    public Store store() {
        return store;
    }

    public void setLog(boolean on) {
        log = on;
    }

    public synchronized ApiServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** No request is being served and none has finished for quietMs: the app's calls are answered. */
    public boolean isQuiet(long quietMs) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastDone >= quietMs;
    }

    private static String normalize(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        return p.replaceAll("/{2,}", "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            Call call = new Call(ex, store);
            String path = normalize(ex.getRequestURI().getPath());
            if (path.startsWith("/upload/")) {
                serveUpload(ex, path);
                return;
            }
            if (rpcRoutes.containsKey(path)) {
                serveRpc(ex, call, path, rpcRoutes.get(path));
                return;
            }
            if (path.startsWith("/doc/")) {
                serveDoc(ex, path);
                return;
            }
            if (path.startsWith("/ccvideo/")) {
                MediaEndpoints.serveVideo(ex, path, store);
                return;
            }
            if (path.equals("/download/app.apk")) {
                MediaEndpoints.serveApk(ex, path, store);
                return;
            }
            Handler h = routes.get(path);
            if (h == null && servePage(ex, call, path)) {
                return;
            }
            JsonObject envelope = new JsonObject();
            if (h == null) {
                byte[] body = "no such endpoint".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(404, body.length);
                ex.getResponseBody().write(body);
                ex.close();
                if (log) System.out.println("[server] 404 " + path);
                return;
            }
            try {
                Object data;
                synchronized (store) { // one request at a time touches the store
                    data = h.handle(call);
                }
                envelope.addProperty("code", 200);
                envelope.addProperty("msg", "");
                envelope.add("data", json(data));
            } catch (Refused r) {
                envelope.addProperty("code", r.code);
                envelope.addProperty("msg", r.getMessage());
                envelope.add("data", JsonNull.INSTANCE);
            }
            if (call.newSession != null) {
                ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + call.newSession
                        + "; Path=/; Max-Age=2592000");
            }
            send(ex, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
            if (log) System.out.println("[server] " + path + " " + shortForm(call.form) + " -> " + envelope.get("code")
                    + (envelope.get("code").getAsInt() == 200 ? "" : " " + envelope.get("msg").getAsString()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        } finally {
            lastDone = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    /** A legacy RPC call: the envelope is {"success","msg","data","errorCode"}; a refusal answers success false with its code. */
    private void serveRpc(HttpExchange ex, Call call, String path, Handler h) throws IOException {
        JsonObject envelope = new JsonObject();
        try {
            Object data;
            synchronized (store) {
                data = h.handle(call);
            }
            envelope.addProperty("success", true);
            envelope.addProperty("msg", "");
            envelope.add("data", json(data));
            envelope.addProperty("errorCode", 0);
        } catch (Refused r) {
            envelope.addProperty("success", false);
            envelope.addProperty("msg", r.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
            envelope.addProperty("errorCode", r.code);
        }
        send(ex, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        if (log) System.out.println("[server] rpc " + path + " " + shortForm(call.form) + " -> "
                + (envelope.get("success").getAsBoolean() ? "ok" : envelope.get("errorCode") + " " + envelope.get("msg").getAsString()));
    }

    /** An endpoint's answer as the envelope's data. */
    private static JsonElement json(Object data) {
        return data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
    }

    /** A 200 answer of this content type with this body; the exchange is done. */
    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String shortForm(Map<String, String> form) {
        StringBuilder b = new StringBuilder("{");
        form.forEach((k, v) -> b.append(b.length() > 1 ? ", " : "").append(k).append('=')
                .append(v.length() > 60 ? v.substring(0, 60) + "..." : v));
        return b.append('}').toString();
    }

    /** GET /upload/ID.png: a picture the app uploaded (UserEndpoints.upload). */
    private void serveUpload(HttpExchange ex, String path) throws IOException {
        byte[] body = null;
        synchronized (store) {
            JsonObject img = store.byId("uploads", Integer.parseInt(path.replaceAll("\\D", "").isEmpty() ? "0" : path.replaceAll("\\D", "")));
            if (img != null && !img.get("base64").getAsString().isEmpty()) {
                body = java.util.Base64.getMimeDecoder().decode(img.get("base64").getAsString());
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        } else {
            send(ex, "image/png", body);
        }
    }

    /** GET /doc/NAME.pdf: an app text shown as a PDF (seed "docs": a name and its pages' lines; Docs). */
    private void serveDoc(HttpExchange ex, String path) throws IOException {
        String name = path.substring("/doc/".length());
        byte[] body = null;
        synchronized (store) {
            JsonObject doc = store.find("docs", d -> name.equals(d.get("name").getAsString()));
            if (doc != null) {
                body = Docs.pdf(doc.getAsJsonArray("pages"));
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        } else {
            send(ex, "application/pdf", body);
        }
        if (log) System.out.println("[server] " + path + " -> " + (body == null ? 404 : 200));
    }

    /** GET a web page the app opens in its H5 screen (seed "pages": path -> HTML, {base} = this server); false if none. */
    private boolean servePage(HttpExchange ex, Call call, String path) throws IOException {
        String html;
        synchronized (store) {
            JsonObject pages = store.obj("pages");
            if (!pages.has(path)) return false;
            html = call.text(pages.get(path).getAsString());
        }
        send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        if (log) System.out.println("[server] page " + path);
        return true;
    }

    /** One request: its form fields, its session, and the helpers handlers share. */
    public static final class Call {
        final Map<String, String> form = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final Store store;
        private final String session;
        String newSession;

        Call(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            parseForm(ex.getRequestURI().getRawQuery());
            String type = headers.getOrDefault("content-type", "");
            byte[] body = readAll(ex.getRequestBody());
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(type, body);
            }
            String s = null;
            for (String part : headers.getOrDefault("cookie", "").split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) s = kv[1];
            }
            session = s;
        }

        private void parseForm(String text) throws IOException {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }

        /** Keeps the parts by name; a file part as base64. */
        private void parseMultipart(String type, byte[] body) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!m.find()) return;
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(m.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, split));
                if (!name.find()) continue;
                String value = part.substring(split + 4).replaceAll("\r\n$", "");
                boolean file = part.substring(0, split).contains("filename=");
                form.put(name.group(1), file ? java.util.Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.ISO_8859_1)) : value);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        public String str(String name) {
            return form.get(name);
        }

        /** A required field: a missing or empty one is refused. */
        public String need(String name) {
            String v = form.get(name);
            if (v == null || v.trim().isEmpty()) throw new Refused(400, "缺少参数 " + name);
            return v.trim();
        }

        public int num(String name, int dflt) {
            String v = form.get(name);
            if (v == null || v.trim().isEmpty() || v.equals("null")) return dflt;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Refused(400, "参数 " + name + " 不是数字");
            }
        }

        /** This server's address as the client reached it. */
        public String baseUrl() {
            return "http://" + headers.getOrDefault("host", "127.0.0.1");
        }

        /** A seed text with {base} replaced by this server's address. */
        public String text(String seedText) {
            return seedText.replace("{base}", baseUrl());
        }

        /** The client's build number from its User-Agent ("... build:12 Android ..."), 0 if absent. */
        public int clientBuild() {
            Matcher m = Pattern.compile("build:(\\d+)").matcher(headers.getOrDefault("user-agent", ""));
            return m.find() ? Integer.parseInt(m.group(1)) : 0;
        }

        /** The logged-in user, or null. */
        public JsonObject userOrNull() {
            return session == null ? null : store.sessionUser(session);
        }

        /** The logged-in user; without one the request is refused with 401. */
        public JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new Refused(401, "请先登录");
            return u;
        }

        /** The logged-in user's id; without one the request is refused with 401. */
        public int uid() {
            return user().get("id").getAsInt();
        }

        public void startSession(JsonObject user) {
            newSession = store.openSession(user);
        }

        public void endSession() {
            if (session != null) store.closeSession(session);
        }

        /** One page of a list, by the form's page (first page 1; 0 counts as the first too) and pageSize. */
        public JsonArray page(JsonArray all) {
            int size = Math.max(1, num("pageSize", 20));
            return Store.page(all, Math.max(1, num("page", 1)), size);
        }
    }
}
