// Local stand-in for the app's backend (the MeServiceApi "me7/..", "me/..", "/testing/.." endpoints and the IOL
// core host): a plain HTTP server on 127.0.0.1 that answers from an in-memory Store the test or run fills.
// It is no part of the app; the system property "ykcs.server" points the app's base URLs at it.
package com.dorraria.ykcs.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The server core: one instance per JVM (per Robolectric sandbox), a route registry (path without its leading
 * "/" → handler) that each area fills from its own handler file, and the two envelopes the app parses.
 */
public final class StandInServer {

    /** The setting read by Constants.API_URL, LibraryConfig (IMUrlConstant.HOST) and AppHelper.getBaseUrl(). */
    public static final String PROPERTY = "ykcs.server";

    /** Each area's handler file; an area adds its endpoints by adding its class here. */
    private static final Area[] AREAS = {
            new AccountHandler(),
            new ConfigHandler(),
            new ProfileHandler(),
            new SettingHandler(),
            new UploadHandler(),
            new OrdersHandler(),
            new TaskHandler(),
            new StartHandler(),
            new EvalHandler(),
            new TestHandler(),
            new MineHandler(),
            new IolHandler(),
            new HomeHandler(),
            new CommunityHandler(),
            new LiveHandler(),
            new V2Handler(),
            new V3Handler(),
            new V4Handler(),
            new V5Handler(),
    };

    /** One area's endpoints: register(server) calls server.route(path, handler) for each. */
    public interface Area {
        void register(StandInServer server);
    }

    /** Answers one call with a whole response body (built with ok/fail or iolOk/iolFail). */
    public interface Handler {
        JsonElement answer(Call call, Store store);
    }

    private static StandInServer instance;

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Store store = new Store();
    private final Gson gson = new Gson();
    private HttpServer http;
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswer = System.nanoTime();
    private final Map<String, AtomicInteger> answered = new ConcurrentHashMap<>();
    private final AtomicInteger applicationStarts = new AtomicInteger();

    private StandInServer() {
    }

    /** Starts the server once (a free port on 127.0.0.1) and sets the property to its base URL. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            StandInServer server = new StandInServer();
            for (Area area : AREAS) {
                area.register(server);
            }
            try {
                server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot listen on 127.0.0.1", e);
            }
            server.http.createContext("/", server::serve);
            server.http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            server.http.start();
            instance = server;
        }
        System.setProperty(PROPERTY, instance.url());
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    /** Base URL with a trailing "/", e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /** Registers a handler for a path as the app writes it, with or without its leading "/". */
    public void route(String path, Handler handler) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, handler);
    }

    /**
     * Waits, 5 s at most, until no call is being answered and none came for 300 ms: the app's calls that are
     * under way have their answers.
     */
    public void awaitIdle() {
        waitUntil(() -> answering.get() == 0 && System.nanoTime() - lastAnswer >= TimeUnit.MILLISECONDS.toNanos(300));
    }

    /** Whether a call is being answered now. */
    public boolean isAnswering() {
        return answering.get() > 0;
    }

    /** Called as Robolectric creates an Application, whose start (AppConfigLoader.init) sends the START_CALLS. */
    void applicationStarting() {
        applicationStarts.incrementAndGet();
    }

    /** Waits, 5 s at most, until every Application started so far has had its START_CALLS answered. */
    public void awaitStartCalls() {
        waitUntil(() -> Arrays.stream(ConfigHandler.START_CALLS).allMatch(path ->
                answered.computeIfAbsent(path, k -> new AtomicInteger()).get() >= applicationStarts.get()));
    }

    /** Polls, 5 s at most, until done holds. */
    private static void waitUntil(BooleanSupplier done) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (System.nanoTime() < end && !done.getAsBoolean()) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        answering.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            answered.computeIfAbsent(exchange.getRequestURI().getPath().substring(1), k -> new AtomicInteger())
                    .incrementAndGet();
            lastAnswer = System.nanoTime();
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Handler handler = routes.get(path);
        if (handler == null) {
            // a route ending in "/" takes every path under it (e.g. stored files, "files/<key>")
            for (Map.Entry<String, Handler> route : routes.entrySet()) {
                if (route.getKey().endsWith("/") && path.startsWith(route.getKey())) {
                    handler = route.getValue();
                }
            }
        }
        JsonElement body;
        int status = 200;
        Call call = null;
        if (handler == null) {
            status = 404;
            body = fail("404", "no such endpoint on the stand-in: " + path);
        } else {
            byte[] requestBody = readBody(exchange);
            call = new Call(path, exchange.getRequestHeaders(), readParams(exchange, requestBody), requestBody, store);
            try {
                body = handler.answer(call, store);
                status = call.status;
            } catch (RuntimeException e) {
                status = 500;
                body = fail("500", String.valueOf(e));
            }
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        String contentType = "application/json; charset=utf-8";
        if (call != null && call.bytes != null) {
            bytes = call.bytes;
            contentType = call.bytesType;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
        }
        return buffer.toByteArray();
    }

    /** Query string and url-encoded form body, as the app's Retrofit and OkHttp calls send them. */
    private static Map<String, String> readParams(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** One request as a handler sees it. */
    public static final class Call {
        public final String path;
        public final Map<String, String> params;
        /** The raw request body (e.g. a multipart upload, which params leaves unparsed). */
        public final byte[] body;
        /** The HTTP status of the answer; a handler sets it where the service answers errors by status. */
        public int status = 200;
        /** Set by a handler that answers with a file's bytes (of this content type) instead of JSON. */
        public byte[] bytes;
        public String bytesType;
        private final Headers headers;
        private final Store store;

        Call(String path, Headers headers, Map<String, String> params, byte[] body, Store store) {
            this.path = path;
            this.headers = headers;
            this.params = params;
            this.body = body;
            this.store = store;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** The logged-in account: the "token" header the app's interceptor adds, or a "userToken" parameter. */
        public Store.Account account() {
            String token = header("token");
            return store.session(token != null ? token : param("userToken"));
        }
    }

    // ---- BaseResponse envelope (com.brarilin.framework.bean.BaseResponse): result 1 = success ----

    public static JsonObject ok(Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("result", 1);
        body.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return body;
    }

    public static JsonObject fail(String errorCode, String errorMsg) {
        JsonObject body = new JsonObject();
        body.addProperty("result", 0);
        body.addProperty("errorCode", errorCode);
        body.addProperty("errorMsg", errorMsg);
        body.addProperty("errorDetail", errorMsg);
        return body;
    }

    // ---- IOL core envelope (com.brarilin.iol.bean.BaseHttpResultBean): result 1 = success, code, msg ----

    public static JsonObject iolOk(Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("result", 1);
        body.addProperty("code", "0");
        body.addProperty("msg", "ok");
        body.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return body;
    }

    public static JsonObject iolFail(String code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("result", 0);
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return body;
    }

    /**
     * One page of a stored list in the app's paged shapes (PageDataBean: pageNum, pageSize, total, pages, list;
     * ListResultBean reads list, pageNum, pages). pageNum counts from 1.
     */
    public static JsonObject page(List<JsonObject> items, int pageNum, int size) {
        int total = items.size();
        int pages = size <= 0 ? 1 : (total + size - 1) / size;
        int from = size <= 0 ? 0 : Math.min(total, Math.max(0, pageNum - 1) * size);
        int to = size <= 0 ? total : Math.min(total, from + size);
        JsonArray list = new JsonArray();
        for (JsonObject item : items.subList(from, to)) {
            list.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", size);
        page.addProperty("total", total);
        page.addProperty("pages", pages);
        page.add("list", list);
        return page;
    }

    // ---- reading the store and the call (the handlers share these) ----

    /** Deep copies of the items, taken under the list's lock. */
    public static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> copy = new ArrayList<>();
        synchronized (list) {
            for (JsonObject item : list) {
                copy.add(item.deepCopy());
            }
        }
        return copy;
    }

    /** The items of a stored list as they are now (the items themselves, not copies). */
    public static JsonObject[] snapshot(Store store, String name) {
        List<JsonObject> list = store.list(name);
        synchronized (list) {
            return list.toArray(new JsonObject[0]);
        }
    }

    /** A field as text; null where it is missing or null. */
    public static String text(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A field as a number; 0 where it is missing or null. */
    public static int integer(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /** A parameter as a number; the fallback where it is missing or not a number. */
    public static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
