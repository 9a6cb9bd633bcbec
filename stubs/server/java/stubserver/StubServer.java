package stubserver;

/*
 * Stand-in for the app's server: a small local HTTP server (JDK com.sun.net.httpserver + Gson) that
 * answers the endpoints the app calls, in the shapes the app reads. It keeps what the app posts in an
 * in-memory store seeded from stubs/server/seed.json and answers from both. Not the real backend.
 *
 * This file: start/stop, request parsing (query + form + JSON + multipart merged into one parameter
 * bag), bearer-token check, replies and stored files. The route table is in Routes, the data in Store.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A reply with a status code, content type and body. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply text(int code, String s) {
            return new Reply(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: the merged parameter bag, a bare JSON array body, uploaded parts and the caller. */
    static final class Req {
        String method;
        String path;
        final JsonObject p = new JsonObject();
        JsonArray list;
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject user;

        /** The first non-empty parameter among the names, trimmed; "" when none. */
        String s(String... keys) {
            for (String k : keys) {
                String v = Store.str(p, k).trim();
                if (!v.isEmpty()) return v;
            }
            return "";
        }

        /** A parameter that holds a list, either as JSON or as a JSON text (csvFile, encodedData). */
        JsonArray arr(String key) {
            JsonElement e = p.get(key);
            if (e != null && e.isJsonPrimitive()) {
                try { e = JsonParser.parseString(e.getAsString()); } catch (RuntimeException ex) { return new JsonArray(); }
            }
            if (e != null && e.isJsonObject() && e.getAsJsonObject().has("Table1")) e = e.getAsJsonObject().get("Table1");
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        String me() {
            return user == null ? "" : Store.str(user, "EMPCODE");
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    final Store db;
    final Map<String, String> otps = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> stored = new HashMap<>();
    private final Map<String, Object[]> routes = new HashMap<>();
    private HttpServer http;

    private StubServer(Store db) {
        this.db = db;
        Routes.register(this);
    }

    /** Starts the server on 127.0.0.1 and the given port (0 = a free port) with the seed data. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(new Store(seedFile()));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newSingleThreadExecutor());
        s.http.start();
        System.out.println("Stand-in server listening on " + s.baseUrl());
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        // The port: first argument, else -Dstubserver.port (exec:java runs inside Maven's JVM), else 8080.
        start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8080")));
        Thread.currentThread().join();
    }

    /** stubs/server/seed.json, found from the working directory or one of its parents, or -Dstubserver.seed. */
    static File seedFile() {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) return new File(prop);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/seed.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set -Dstubserver.seed");
    }

    /** Adds a route; open routes need no token (pre-login, the token-less clients and outside services). */
    void route(String path, boolean open, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), new Object[] {open, h});
    }

    /** Saves an uploaded file under folder/name and returns the stored name. */
    String storeFile(String folder, String name, byte[] bytes) {
        String clean = name.replace('\\', '/');
        clean = clean.substring(clean.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        stored.put((folder + "/" + clean).toLowerCase(Locale.ROOT), bytes);
        return clean;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "{\"success\":false,\"message\":\"" + e.getClass().getSimpleName() + "\"}");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        String lower = path.toLowerCase(Locale.ROOT);
        if (ex.getRequestMethod().equals("GET") && (lower.startsWith("/api/distributor_doc/") || lower.startsWith("/api/expense_doc/"))) {
            String key = URLDecoder.decode(lower.substring(5), StandardCharsets.UTF_8);
            byte[] b = stored.get(key.substring(0, key.indexOf('/') + 1) + key.substring(key.lastIndexOf('/') + 1));
            if (b == null) return Reply.text(404, "Not Found");
            return new Reply(200, lower.endsWith(".pdf") ? "application/pdf" : lower.endsWith(".png") ? "image/png" : "image/jpeg", b);
        }
        String key = path.replaceFirst("(?i)^/API/api/connectplus/", "").replaceFirst("(?i)^/API/api/", "").replaceFirst("^/", "");
        Object[] route = routes.get(URLDecoder.decode(key, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT));
        if (route == null && key.matches("(?i)(ifsc/)?[A-Z]{4}0[A-Z0-9]{6}")) route = routes.get("ifsc");
        if (route == null) {
            System.out.println("Stand-in server: no route for " + ex.getRequestMethod() + " " + path);
            return Reply.text(404, "{\"success\":false,\"message\":\"No route\"}");
        }
        Req r = parse(ex);
        r.path = key;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String code = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        r.user = code == null ? null : db.user(code);
        if (!(Boolean) route[0] && r.user == null) {
            return new Reply(401, "application/json", "{\"Message\":\"Authorization has been denied for this request.\"}".getBytes(StandardCharsets.UTF_8));
        }
        Object out = ((Handler) route[1]).handle(r);
        if (out instanceof Reply) return (Reply) out;
        if (out instanceof String) return Reply.text(200, (String) out);
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            multipart(r, body, type.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            return r;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonArray()) r.list = e.getAsJsonArray();
            else for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) r.p.add(en.getKey(), en.getValue());
        } else if (!text.isEmpty()) {
            form(r.p, text);
        }
        return r;
    }

    private static void form(JsonObject p, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            p.addProperty(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body; file parts go to r.files (by part name), plain fields to the bag. */
    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2 >= headEnd + 4 ? next - 2 : next;
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
                String name = head.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.matches("(?is).*filename=\"[^\"]*\".*")) {
                    r.files.put(name, content);
                    r.fileNames.put(name, head.replaceFirst("(?is).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    r.p.addProperty(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- small JSON helpers used by Routes ----

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object o : (Iterable<?>) v) a.add(j(o));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** An object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }
}
