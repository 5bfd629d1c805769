/*
 * Stand-in for the app's backend and its upload host (Qiniu), which can't be had here. One JDK
 * HttpServer on 127.0.0.1 serves the REST API under /v1.0/ (Backend), Qiniu's form and chunked
 * upload protocol outside it, and the stored files at /files/<key> (UploadHost). Everything is
 * kept in memory; only the categories are seeded (categories.json beside this file).
 *
 * In-process: StubServer s = new StubServer(); s.start(0); ... s.baseUrl() ...; s.stop();
 * On its own: java -cp <test-classes>:<gson jar> stubserver.StubServer [port]  (default 8080)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final String API_PREFIX = "/v1.0/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Object lock = new Object();
    private final UploadHost uploads;
    private final Backend backend;
    private HttpServer http;
    private ExecutorService pool;
    private volatile String baseUrl;
    private volatile int port;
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
        this.port = http.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + this.port + "/";
        return this.port;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return port;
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

    /** Test hook: every access token of the user with this mobile number is expired from now on. */
    public void expireAccessTokens(String mobileNumber) {
        synchronized (lock) {
            backend.expireAccessTokens(mobileNumber);
        }
    }

    /** Lifetime of access tokens issued from now on (default 24 hours). */
    public void setAccessTokenLifetime(long seconds) {
        synchronized (lock) {
            backend.tokenLifetimeMs = seconds * 1000L;
        }
    }

    /** Lifetime of captchas issued from now on (default 5 minutes). */
    public void setCaptchaLifetime(long seconds) {
        synchronized (lock) {
            backend.captchaLifetimeMs = seconds * 1000L;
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
        server.logRequests = true;
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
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
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", reqId);
            m.put("code", e.code);
            m.put("message", e.getMessage());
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
