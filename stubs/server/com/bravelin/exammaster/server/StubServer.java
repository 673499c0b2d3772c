package com.bravelin.exammaster.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's backend, which cannot be had: a small HTTP server on a loopback port,
 * state in memory, seeded from seed.json beside this file. It serves the endpoints the app calls
 * and does their work on its own records. Every answer is the {code, msg, data} envelope: code "1"
 * on success, "402" for an unknown member token, "0" with a message otherwise.
 * Start it with {@link #start()}: once per JVM, it points the app at itself through the system
 * property {@code exammaster.server}.
 */
public final class StubServer {

    /** An endpoint: answers the data of a success, or throws {@link Failure}. */
    public interface Handler {
        Object handle(Request request) throws IOException;
    }

    /** A refused request: its message goes back with code "0" (or its own code). */
    public static class Failure extends RuntimeException {
        final String code;

        public Failure(String msg) {
            this("0", msg);
        }

        Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static StubServer running;

    final Gson gson = new Gson();
    /** the seed data, then the server's state: members, uploads and every later record */
    public JsonObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final HttpServer http;
    public final String address;

    /** Starts the server once per class loader (per Robolectric sandbox) and points the app at it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer(0);
        }
        // each Robolectric sandbox has its own server: point the app at the caller's
        System.setProperty("exammaster.server", running.address);
        return running;
    }

    StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
        address = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        reset();
    }

    /** Back to the seed data, as at the start (each test starts from it). */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(Files.readString(seedFile(), StandardCharsets.UTF_8)).getAsJsonObject();
        Members.register(this);
        Study.register(this);
        Messages.register(this);
        Courses.register(this);
        Version.register(this);
        Login.register(this);
        Account.register(this);
        Play.register(this);
        Profile.register(this);
        Violations.register(this);
        Records.register(this);
        OA.register(this);
        Assistant.register(this);
        Cards.register(this);
    }

    private static Path seedFile() {
        Path p = Paths.get("stubs/server/seed.json");
        return Files.exists(p) ? p : Paths.get(System.getProperty("user.dir"), "stubs", "server", "seed.json");
    }

    /** Registers an endpoint under its path, as the app names it (both "/x/" and "/x" are served). */
    void route(String path, Handler handler) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        routes.put(p, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            sendFile(ex, path.substring("/files/".length()));
            return;
        }
        String key = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        Handler h = routes.get(key);
        if (h == null) {
            send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            Object result;
            synchronized (this) {
                result = h.handle(new Request(this, ex));
            }
            answer.addProperty("code", "1");
            answer.addProperty("msg", "成功");
            answer.add("data", result == null ? JsonNull.INSTANCE : gson.toJsonTree(result));
        } catch (Failure f) {
            answer.addProperty("code", f.code);
            answer.addProperty("msg", f.getMessage());
        }
        // Baidu's face API (/rest/...) answers its data without the envelope
        JsonElement out = key.startsWith("/rest/") && answer.has("data") ? answer.get("data") : answer;
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = uploads.get(name);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "application/octet-stream", bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Keeps bytes under a new name and answers the URL that serves them back. */
    String storeFile(String fileName, byte[] bytes) {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        uploads.put(name, bytes);
        return address + "files/" + name;
    }

    /** The records of one kind in the state, e.g. "members". */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** One incoming call: its headers, JSON body or multipart file, and the member its token names. */
    public static final class Request {
        private final StubServer server;
        private final HttpExchange ex;
        private final byte[] body;

        Request(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            try (InputStream in = ex.getRequestBody()) {
                this.body = in.readAllBytes();
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The JSON body, or an empty object when there is none. */
        public JsonObject json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) {
                return new JsonObject();
            }
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A body field as text, or "" when it is missing. */
        public String field(String name) {
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** The member whose token came in the membertoken header; otherwise the 402 answer. */
        public JsonObject member() {
            String token = header("membertoken");
            for (JsonElement e : server.table("members")) {
                JsonObject m = e.getAsJsonObject();
                if (token != null && m.has("token") && token.equals(m.get("token").getAsString())) {
                    return m;
                }
            }
            throw new Failure("402", "登录已过期，请重新登录");
        }

        /** The file part of a multipart body: {file name, bytes}, or null. */
        public Object[] filePart() {
            String type = header("Content-Type");
            if (type == null || !type.contains("boundary=")) {
                return null;
            }
            byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
                    .getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, boundary, start + boundary.length);
                if (headEnd < 0 || next < 0) {
                    return null;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int fn = head.indexOf("filename=\"");
                if (fn >= 0) {
                    String fileName = head.substring(fn + 10, head.indexOf('"', fn + 10));
                    int from = headEnd + 4;
                    int to = next - 2; // the CRLF before the boundary
                    byte[] bytes = new byte[to - from];
                    System.arraycopy(body, from, bytes, 0, bytes.length);
                    return new Object[]{fileName, bytes};
                }
                start = next;
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
