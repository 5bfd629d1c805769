/*
 * Stand-in for the app's backend and its upload host (Qiniu), which can't be had here. One JDK
 * HttpServer on 127.0.0.1 serves the REST API under /v1.0/ (Backend), Qiniu's form and chunked
 * upload protocol outside it, and the stored files at /files/<key> (UploadHost). Everything is
 * kept in memory. The categories are always there (categories.json beside this file); persons,
 * follows, recommendations, likes and comments come from seed.json beside it when seed() is
 * called (its "about" lists the seeded logins).
 *
 * In-process: StubServer s = new StubServer(); s.start(0); [s.seed();] ... s.baseUrl() ...; s.stop();
 * On its own: java -cp <test-classes>:<gson jar> stubserver.StubServer [--empty] [port]
 * (default port 8080; seeded unless --empty is given)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final String API_PREFIX = "/v1.0/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A JSON object from key, value, key, value, ..., keys in that order. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private final Object lock = new Object();
    private final UploadHost uploads;
    private final Backend backend;
    private HttpServer http;
    private ExecutorService pool;
    private volatile String baseUrl;
    private boolean logRequests;

    public StubServer() {
        uploads = new UploadHost(this);
        backend = new Backend(uploads);
    }

    /** Starts listening on 127.0.0.1; port 0 takes any free port. Returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        int bound = http.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + bound + "/";
        return bound;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** "http://127.0.0.1:<port>/": the value for -Ddorlarel.server and the Qiniu upload host. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The API root the app's Retrofit uses: baseUrl() + "v1.0/". */
    public String apiUrl() {
        return baseUrl + API_PREFIX.substring(1);
    }

    /** The code of the last captcha issued for this mobile number (what the phone would show), or null. */
    public String lastCaptcha(String mobileNumber) {
        synchronized (lock) {
            return backend.lastCaptcha(mobileNumber);
        }
    }

    /** The feedback texts sent to users/spitslot so far, oldest first. */
    public List<String> feedback() {
        synchronized (lock) {
            return new ArrayList<>(backend.feedback);
        }
    }

    /** Test hook: every access token of the user with this mobile number is expired from now on. */
    public void expireAccessTokens(String mobileNumber) {
        synchronized (lock) {
            backend.expireAccessTokens(mobileNumber);
        }
    }

    /**
     * Fills the started server with the content of seed.json, made through the API as the app
     * makes it (so ids, dates, stats and lists behave the same): sign-ups with their personal
     * info, follows, then each recommendation (newest last) with its picture, likes and comments.
     * The picture's cover and body are solid-colour PNGs of the recommendation's colour, stored
     * under the granted keys where an upload would put them.
     */
    public void seed() throws IOException {
        JsonObject root;
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Map<String, JsonObject> tokens = new HashMap<>(); // by mobile number: {userId, accessToken, ..}
        for (JsonElement e : root.getAsJsonArray("persons")) {
            JsonObject p = e.getAsJsonObject();
            String mobile = p.getAsJsonObject("mobile").get("mobileNumber").getAsString();
            call("POST", "users/actions/issue_captcha", null, Map.of("mobile", p.get("mobile")));
            tokens.put(mobile, call("POST", "users", null, Map.of("user", p, "captchaCode", lastCaptcha(mobile))));
            call("PUT", "persons/i/personal_info", access(tokens, mobile), p);
        }
        for (JsonElement e : root.getAsJsonArray("follows")) {
            JsonArray f = e.getAsJsonArray(); // [follower, followed]
            call("POST", "friendships", access(tokens, f.get(0).getAsString()),
                    Map.of("targetUserId", tokens.get(f.get(1).getAsString()).get("userId")));
        }
        for (JsonElement e : root.getAsJsonArray("recommendations")) {
            JsonObject r = e.getAsJsonObject();
            String by = access(tokens, r.get("by").getAsString());
            r.add("cover", GSON.toJsonTree(Map.of("contentType", "picture", "height", 240)));
            String id = call("POST", "recommendations", by, r).get("id").getAsString();
            for (String part : new String[] {"cover", "body"}) {
                String key = call("PUT", "recommendations/" + id + "/actions/apply_for_upload_token", by,
                        Map.of("recommendationId", id, "partOfSection", part)).get("fileKey").getAsString();
                String hash;
                synchronized (lock) {
                    uploads.drawPng(key, r.get("colour").getAsString(), 320, 240);
                    hash = uploads.file(key).hash;
                }
                call("PUT", "recommendations/" + id + "/actions/notify_file_uploaded", by,
                        Map.of("recommendationId", id, "fileId", key, "fileHash", hash));
            }
            for (JsonElement liker : r.getAsJsonArray("likedBy")) {
                call("POST", "likes", access(tokens, liker.getAsString()), Map.of("recmdId", id));
            }
            for (JsonElement c : r.getAsJsonArray("comments")) {
                JsonObject cm = c.getAsJsonObject();
                cm.addProperty("recmdId", id);
                if (cm.has("replyTo")) {
                    cm.add("replyToActorId", tokens.get(cm.get("replyTo").getAsString()).get("userId"));
                }
                call("POST", "comments", access(tokens, cm.get("by").getAsString()), cm);
            }
        }
    }

    private static String access(Map<String, JsonObject> tokens, String mobile) {
        return tokens.get(mobile).get("accessToken").getAsString();
    }

    /** One API request to this server with a JSON body; returns the reply's JSON object. */
    private JsonObject call(String method, String path, String accessToken, Object body) throws IOException {
        HttpURLConnection h = (HttpURLConnection) new URL(apiUrl() + path).openConnection(Proxy.NO_PROXY);
        h.setRequestMethod(method);
        h.setRequestProperty("Content-Type", "application/json");
        if (accessToken != null) {
            h.setRequestProperty("Authorization", accessToken);
        }
        h.setDoOutput(true);
        try (OutputStream os = h.getOutputStream()) {
            os.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        boolean ok = h.getResponseCode() == 200;
        try (InputStream in = ok ? h.getInputStream() : h.getErrorStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!ok) {
                throw new IllegalStateException("seeding: " + method + " " + path + " -> " + h.getResponseCode() + " " + reply);
            }
            return JsonParser.parseString(reply).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Call c = new Call(ex);
        try {
            synchronized (lock) {
                if (c.api) {
                    backend.handle(c);
                } else {
                    uploads.handle(c);
                }
            }
        } catch (ApiError e) {
            c.fail(e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            c.fail(new ApiError(500, 50000, "server error: " + e));
        }
        if (logRequests) {
            System.out.println(c.method + " " + ex.getRequestURI() + " -> " + c.status);
        }
        c.send();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer();
        List<String> rest = new ArrayList<>(Arrays.asList(args));
        boolean empty = rest.remove("--empty");
        server.start(rest.isEmpty() ? 8080 : Integer.parseInt(rest.get(0)));
        if (!empty) {
            server.seed();
            System.out.println("seeded from seed.json (logins 13700000001..3 / seedpass1..3)");
        }
        server.logRequests = true;
        System.out.println("stand-in server at " + server.baseUrl() + "  (API " + server.apiUrl() + ")");
        System.out.println("run the app with -Ddorlarel.server=" + server.baseUrl());
    }

    /** An error reply: HTTP status plus the app's error code; the body is {id, code, message}. */
    static final class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request and the reply being built for it. */
    static final class Call {
        final HttpExchange ex;
        final String method;
        final String path;
        final boolean api;
        final String[] seg;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final String reqId;
        int status = 200;
        String type = "application/json";
        byte[] out = "{}".getBytes(StandardCharsets.UTF_8);

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath();
            api = p.startsWith(API_PREFIX);
            path = strip(api ? p.substring(API_PREFIX.length()) : p.substring(1));
            seg = path.isEmpty() ? new String[0] : path.split("/", -1);
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    String k = i < 0 ? kv : kv.substring(0, i);
                    String v = i < 0 ? "" : kv.substring(i + 1);
                    query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
            body = ex.getRequestBody().readAllBytes();
            String id = ex.getRequestHeaders().getFirst("X-Req-Id");
            reqId = id != null ? id : UUID.randomUUID().toString();
        }

        private static String strip(String p) {
            return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The body as a JSON object; an empty body reads as {}. */
        JsonObject json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) {
                return new JsonObject();
            }
            try {
                JsonElement e = JsonParser.parseString(s);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new ApiError(400, 40000, "the body must be a JSON object");
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        void reply(Object value) {
            out = GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
        }

        void fail(ApiError e) {
            status = e.status;
            type = "application/json";
            Map<String, Object> m = map("id", reqId, "code", e.code, "message", e.getMessage());
            if (!api) {
                m.put("error", e.getMessage()); // what the Qiniu SDK reads
            }
            reply(m);
        }

        void send() throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("X-Reqid", reqId);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }
}
