/*
 * Backend stand-in for tests and the example (not part of the SDK): a small in-memory server on
 * 127.0.0.1 that answers the SDK's push, user-management, cloud and stream paths. Each part
 * (PushApi, UserApi, CloudApi) registers its routes here and keeps its own state; every answer is
 * computed from the request.
 */
package ir.lansatec.android.slspush.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {

    /** One request as a route sees it. */
    public static final class Call {
        public final String path;
        public final Map<String, String> query;
        public final Headers headers;
        public final byte[] body;

        Call(String path, Map<String, String> query, Headers headers, byte[] body) {
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(text(), type);
        }
    }

    /** Answers a call with a JSON text; throwing HttpError gives another status. */
    public interface Route {
        String handle(Call call) throws Exception;
    }

    public static class HttpError extends Exception {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static final Gson GSON = new Gson();

    /** Routes by path without the leading slash, e.g. "api/push/v2/RV2". */
    final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Every call received, in order, for tests that check what the SDK sent. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public final PushApi push;
    public final UserApi user;
    public final CloudApi cloud;

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(server);
        push = new PushApi(this);
        user = new UserApi(this);
        cloud = new CloudApi(this);
        server.start();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The base URL that the SDK is pointed at with SettingsStore.setServerUrls. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        cloud.stop();
    }

    /** Hands every request of the given server to the registered routes. */
    void serve(HttpServer httpServer) {
        httpServer.createContext("/", this::dispatch);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Call call = new Call(path, parseQuery(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
            calls.add(call);
            Route route = routes.get(path);
            if (route == null)
                throw new HttpError(404, "no route " + path);
            answer = route.handle(call);
        } catch (HttpError e) {
            status = e.status;
            answer = e.getMessage();
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The calls received on a path, oldest first. */
    public List<Call> callsTo(String path) {
        List<Call> result = new CopyOnWriteArrayList<>();
        for (Call call : calls)
            if (call.path.equals(path))
                result.add(call);
        return result;
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        if (raw == null || raw.isEmpty())
            return Collections.emptyMap();
        Map<String, String> query = new HashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
