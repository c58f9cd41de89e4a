/*
 * Stand-in for the app's server, which can't be had: a small working replacement on a free
 * loopback port (JDK HttpServer plus Gson, state in memory). start() points the app's server
 * address at it. Replies follow the server's envelope: ResultCode 0 ok, -2 session expired,
 * anything else failed with ResultMessage; the payload is Data. Each area's calls are in its own
 * *Routes class.
 */
package com.km.bloodpressure.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.km.bloodpressure.util.ApiConfig;
import com.km.bloodpressure.utils.BaseConstants;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStub {

    public interface Route {
        /** Returns the whole reply: an envelope from ok()/fail()/expired(), a page as a String, or image bytes. */
        Object handle(Call call) throws Exception;
    }

    private static BackendStub running;
    static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** Every request received, "METHOD path", oldest first. */
    public final List<String> requests = new ArrayList<>();
    public final Accounts accounts = new Accounts();
    /** Per-area state, keyed by the area's own names; cleared by reset(). */
    public final Map<String, Object> state = new HashMap<>();

    private BackendStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        AccountRoutes.register(this);
        BloodSugarRoutes.register(this);
        DietRoutes.register(this);
        WebRoutes.register(this);
        server.start();
    }

    /** Starts the server once per class loader and points the app at it. */
    public static synchronized BackendStub start() throws IOException {
        if (running == null) {
            running = new BackendStub();
        }
        BaseConstants.SERVER_URL = running.url();
        ApiConfig.BASE_URL = ApiConfig.baseUrl = running.url();
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Forgets all accounts, records and requests. */
    public synchronized void reset() {
        requests.clear();
        accounts.clear();
        state.clear();
    }

    /** Registers a route; "{}" in the pattern matches one path segment. */
    public void route(String method, String pattern, Route route) {
        routes.put(method + " " + pattern, route);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ResultCode", 0);
        reply.put("ResultMessage", "");
        reply.put("Data", data);
        return reply;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ResultCode", 1);
        reply.put("ResultMessage", message);
        return reply;
    }

    public static Map<String, Object> expired() {
        Map<String, Object> reply = fail("登录已过期");
        reply.put("ResultCode", -2);
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange, this);
        Object reply;
        int status = 200;
        synchronized (this) {
            requests.add(call.method + " " + call.path);
            Route route = find(call);
            if (route == null) {
                status = 404;
                reply = "not found: " + call.path;
            } else {
                try {
                    reply = route.handle(call);
                } catch (Exception e) {
                    reply = fail(String.valueOf(e.getMessage()));
                }
            }
        }
        boolean page = reply instanceof String;
        boolean image = reply instanceof byte[];
        byte[] body = image ? (byte[]) reply : (page ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                image ? "image/jpeg" : page ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Route find(Call call) {
        String[] parts = call.path.split("/");
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String[] key = e.getKey().split(" ", 2);
            String[] pattern = key[1].split("/");
            if (!key[0].equals(call.method) || pattern.length != parts.length) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                match = pattern[i].equals("{}") ? !parts[i].isEmpty() : pattern[i].equalsIgnoreCase(parts[i]);
            }
            if (match) {
                return e.getValue();
            }
        }
        return null;
    }

    /** One request: path without the leading "/" (doubled slashes folded), parameters and body. */
    public static class Call {
        public final String method;
        public final String path;
        private final Map<String, String> headers = new HashMap<>();
        private final Map<String, String> params = new HashMap<>();
        private final Map<String, byte[]> parts = new HashMap<>();
        public final String body;
        private final BackendStub stub;

        Call(HttpExchange exchange, BackendStub stub) throws IOException {
            this.stub = stub;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            parse(exchange.getRequestURI().getRawQuery());
            byte[] raw = readAll(exchange.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9));
                body = "";
            } else {
                body = new String(raw, StandardCharsets.UTF_8);
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    parse(body);
                }
            }
        }

        /** A query or form parameter (names compared without case), or null. */
        public String param(String name) {
            return params.get(name.toLowerCase());
        }

        /** The JSON body, parsed. */
        public JsonElement json() {
            return JsonParser.parseString(body);
        }

        /** The multipart file parts by name. */
        public Map<String, byte[]> parts() {
            return parts;
        }

        /** The account that the Token header belongs to, or null. */
        public Accounts.Account account() {
            return stub.accounts.byToken(headers.get("token"));
        }

        /** The path segment at index i. */
        public String segment(int i) {
            return path.split("/")[i];
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(k.toLowerCase(), v);
            }
        }

        private void parseMultipart(byte[] raw, String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                int n = head.indexOf("name=\"");
                if (n < 0) {
                    continue;
                }
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                String content = part.substring(split + 4, part.length() - 2);
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    parts.put(name, bytes);
                } else {
                    params.put(name.toLowerCase(), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
