package com.calvezo.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 at the port of R.string.api_url. It answers the app's requests
 * from the JSON files of a data folder (default {@link #DEFAULT_DATA_DIR}) and keeps what a run changes
 * (sessions and what each area stores) in memory. Each area of the API registers its routes in
 * {@link #registerRoutes()}.
 */
public class StubServer {

    public static final String DEFAULT_DATA_DIR = "stubs/data";
    static final String SESSION_COOKIE = "stub_session";
    /** Keys of a session's state: set while it is open, and the login of its user. */
    public static final String OPEN = "open";
    public static final String USER = "user";

    /** Answers one request; the result is written as JSON (a String as it is). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** Ends a request with an HTTP status other than 200. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final File mDataDir;
    private final Gson mGson = new Gson();
    private final List<Object[]> mRoutes = new ArrayList<>();
    private final Map<String, JsonElement> mData = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> mSessions = new ConcurrentHashMap<>();
    /** What the run changed, shared by all sessions, by key. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    private HttpServer mServer;

    public StubServer(File dataDir) {
        mDataDir = dataDir;
        registerRoutes();
    }

    private void registerRoutes() {
        LiveTvRoutes.register(this);
        PushRoutes.register(this);
        TvGuideRoutes.register(this);
        PremiumRoutes.register(this);
        EventLogRoutes.register(this);
        SubscriptionRoutes.register(this);
        VodRoutes.register(this);
    }

    /** Starts a server on the data of dataDir at the port of apiUrl, e.g. "http://127.0.0.1:8089/api/". */
    public static StubServer start(File dataDir, String apiUrl) throws IOException {
        StubServer server = new StubServer(dataDir);
        server.start(URI.create(apiUrl).getPort());
        return server;
    }

    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    /** The parsed content of {@code <data folder>/<name>.json}, or JSON null when there is no such file. */
    public JsonElement data(String name) {
        return mData.computeIfAbsent(name, key -> {
            File file = new File(mDataDir, key + ".json");
            try {
                return file.isFile() ? JsonParser.parseString(Files.readString(file.toPath()))
                        : com.google.gson.JsonNull.INSTANCE;
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        });
    }

    /** Registers a route; a path segment in braces, e.g. "/api/channel/{id}", matches any value. */
    public void route(String method, String pattern, Route route) {
        mRoutes.add(new Object[]{method, pattern.split("/"), route});
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Request request = new Request(exchange);
            Object result = dispatch(request);
            body = result instanceof String ? (String) result : mGson.toJson(result);
        } catch (HttpError e) {
            status = e.status;
            body = mGson.toJson(java.util.Collections.singletonMap("error", e.getMessage()));
        } catch (Exception e) {
            status = 500;
            body = mGson.toJson(java.util.Collections.singletonMap("error", String.valueOf(e)));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(Request request) throws Exception {
        String[] segments = request.path.split("/");
        for (Object[] entry : mRoutes) {
            String[] pattern = (String[]) entry[1];
            if (!entry[0].equals(request.method) || pattern.length != segments.length) {
                continue;
            }
            Map<String, String> pathParams = new HashMap<>();
            boolean matches = true;
            for (int i = 0; i < pattern.length && matches; i++) {
                if (pattern[i].startsWith("{")) {
                    pathParams.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else {
                    matches = pattern[i].equals(segments[i]);
                }
            }
            if (matches) {
                request.params.putAll(pathParams);
                return ((Route) entry[2]).handle(request);
            }
        }
        throw new HttpError(404, "No route for " + request.method + " " + request.path);
    }

    /** One request: its method, path, query, form and path parameters, body and session. */
    public class Request {
        public final String method;
        public final String path;
        public final String body;
        public final Map<String, String> params = new HashMap<>();
        private final HttpExchange mExchange;

        Request(HttpExchange exchange) throws IOException {
            mExchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            body = read(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
        }

        public String header(String name) {
            return mExchange.getRequestHeaders().getFirst(name);
        }

        public <T> T body(Class<T> type) {
            return mGson.fromJson(body, type);
        }

        public String cookie(String name) {
            List<String> headers = mExchange.getRequestHeaders().get("Cookie");
            if (headers != null) {
                for (String header : headers) {
                    for (String pair : header.split(";")) {
                        String[] parts = pair.trim().split("=", 2);
                        if (parts.length == 2 && parts[0].equals(name)) {
                            return parts[1];
                        }
                    }
                }
            }
            return null;
        }

        public void setCookie(String name, String value) {
            mExchange.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
        }

        /** The state of the caller's session, kept by a cookie; a new session when it has none yet. */
        public Map<String, Object> session() {
            String id = cookie(SESSION_COOKIE);
            if (id == null || !mSessions.containsKey(id)) {
                id = UUID.randomUUID().toString();
                mSessions.put(id, new ConcurrentHashMap<>());
                setCookie(SESSION_COOKIE, id);
            }
            return mSessions.get(id);
        }

        /** The caller's session once the session call opened it; else the request fails with 401. */
        public Map<String, Object> openSession() {
            Map<String, Object> session = session();
            if (!session.containsKey(OPEN)) {
                throw new HttpError(401, "Session closed");
            }
            return session;
        }

        /** The data (users.json) of the user logged in on the open session, or null for a guest. */
        public JsonObject user() {
            Object login = openSession().get(USER);
            for (JsonElement user : data("users").getAsJsonArray()) {
                if (user.getAsJsonObject().get("login").getAsString().equals(login)) {
                    return user.getAsJsonObject();
                }
            }
            return null;
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], "UTF-8"),
                        parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
