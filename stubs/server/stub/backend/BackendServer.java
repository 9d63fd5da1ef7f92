/*
 * Backend stand-in for tests and manual runs (not the real server): a small HTTPS server on
 * 127.0.0.1:18765 (its certificate is backend-tls.p12 beside the seed, trusted by the test JVM) that serves /api/v1/... as the app's request classes call it, plain H5 pages
 * under /h5/, files under /files/, and test hooks under /stub/.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Entry point of the backend stand-in. {@link #start()} binds once per JVM (Robolectric may load this
 * class in several class loaders, so a JVM-wide System property and a ping guard the bind).
 * <p>Test hooks (HTTP only): GET /stub/ping, GET /stub/sms?mobile=, GET /stub/state,
 * POST /stub/reset, POST /stub/patch (deep-merges a JSON object into the state).</p>
 */
public final class BackendServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18765;
    public static final String BASE = "https://" + HOST + ":" + PORT;
    private static final String STARTED = "stub.backend.started";

    private BackendServer() {
    }

    /** Starts the stand-in once per JVM and returns its port. */
    public static synchronized int start() {
        if (System.getProperty(STARTED) != null || ping()) {
            return PORT;
        }
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress(HOST, PORT), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server.createContext("/", BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }));
            Api.reset();
            server.start();
        } catch (BindException e) {
            if (!ping()) {
                throw new IllegalStateException("port " + PORT + " is taken by something else", e);
            }
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(STARTED, String.valueOf(PORT));
        return PORT;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in listening on " + BASE);
        Thread.currentThread().join();
    }

    /** The stand-in's key and self-signed certificate for 127.0.0.1 (password "stubpass"). */
    private static SSLContext tls() throws IOException, java.security.GeneralSecurityException {
        char[] password = "stubpass".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-tls.p12")) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static boolean ping() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/stub/ping").openConnection();
            c.setConnectTimeout(500);
            c.setReadTimeout(1000);
            boolean ok = c.getResponseCode() == 200;
            c.disconnect();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod().toUpperCase();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/api/v1") || path.startsWith("/api/v1/")) {
                try {
                    Req r = new Req(method, path.substring("/api/v1".length()), query, body,
                            ex.getRequestHeaders().getFirst("Authorization"), ex.getRequestHeaders().getFirst("Content-Type"));
                    JsonElement out;
                    synchronized (Api.class) {
                        out = Api.call(r);
                    }
                    send(ex, 200, "application/json; charset=UTF-8", out.toString());
                } catch (ApiError e) {
                    JsonObject err = new JsonObject();
                    err.addProperty("code", e.code);
                    err.addProperty("msg", e.getMessage());
                    send(ex, e.status, "application/json; charset=UTF-8", err.toString());
                }
            } else if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/h5/")) {
                String html;
                synchronized (Api.class) {
                    html = H5Pages.page(path, query);
                }
                if (html == null) {
                    send(ex, 404, "text/html; charset=UTF-8", "<html><head><title>404</title></head><body>404</body></html>");
                } else {
                    send(ex, 200, "text/html; charset=UTF-8", html);
                }
            } else if (path.startsWith("/stub/")) {
                hook(ex, method, path.substring("/stub/".length()), query, body);
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=UTF-8", "{\"code\":500,\"msg\":\"服务器内部错误\"}");
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private static void hook(HttpExchange ex, String method, String name, Map<String, String> q, byte[] body) throws IOException {
        String json = "application/json; charset=UTF-8";
        synchronized (Api.class) {
            switch (method + " " + name) {
                case "GET ping":
                    send(ex, 200, "text/plain; charset=UTF-8", "pong");
                    return;
                case "GET sms": {
                    String code = Api.smsCode(q.getOrDefault("mobile", ""));
                    if (code == null) {
                        send(ex, 404, json, "{\"code\":404,\"msg\":\"no code made for this mobile\"}");
                    } else {
                        JsonObject o = new JsonObject();
                        o.addProperty("mobile", q.get("mobile"));
                        o.addProperty("code", code);
                        send(ex, 200, json, o.toString());
                    }
                    return;
                }
                case "GET state":
                    send(ex, 200, json, Api.db.toString());
                    return;
                case "POST reset":
                    Api.reset();
                    send(ex, 200, json, "{}");
                    return;
                case "POST patch":
                    Api.merge(Api.db, JsonParser.parseString(new String(body, StandardCharsets.UTF_8).trim()).getAsJsonObject());
                    send(ex, 200, json, "{}");
                    return;
                default:
                    send(ex, 404, json, "{\"code\":404,\"msg\":\"unknown hook\"}");
            }
        }
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---------------------------------------------------------------- files

    /** Uploaded files live in Api.files; names never uploaded are generated (PNG images, an APK blob). */
    private static void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (Api.class) {
            data = Api.files.get(name);
        }
        if (data == null && (name.endsWith(".png") || name.endsWith(".jpg"))) {
            data = png(64, 64, name.hashCode());
        } else if (data == null && name.endsWith(".apk")) {
            data = apk(name);
        }
        if (data == null || data.length == 0) {
            send(ex, 404, "text/plain; charset=UTF-8", "no such file");
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    /** A small RGB PNG: a diagonal gradient over a colour taken from seed. */
    static byte[] png(int w, int h, int seed) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(((seed >> 16) & 0xff) ^ (x * 2));
                    raw.write(((seed >> 8) & 0xff) ^ (y * 2));
                    raw.write((seed & 0xff) ^ ((x + y) & 0xff));
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) {
                z.write(buf, 0, d.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** An APK-named zip blob (not installable); enough for a download with Content-Length. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Backend stand-in download blob: " + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Reads the seed from the class path (test resource root stubs/server-data), else from the working tree. */
    static String readSeed() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                    System.getProperty("stub.seed", "stubs/server-data/backend-seed.json"))), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend-seed.json not found", e);
        }
    }

    // ---------------------------------------------------------------- request / error types

    /** One API call: method, path below /api/v1, query, raw body and the caller's token. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] raw;
        final String token;
        final String contentType;
        JsonObject body = new JsonObject();
        JsonElement json;
        JsonObject acc;

        Req(String method, String path, Map<String, String> query, byte[] raw, String token, String contentType) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.raw = raw;
            this.token = token == null ? "" : token.trim();
            this.contentType = contentType == null ? "" : contentType;
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty() && !this.contentType.startsWith("multipart/")) {
                try {
                    json = JsonParser.parseString(text);
                    if (json.isJsonObject()) {
                        body = json.getAsJsonObject();
                    }
                } catch (RuntimeException e) {
                    throw new ApiError(400, 20001, "请求体不是合法的JSON");
                }
            }
        }

        /** A query parameter (GET/DELETE) or body field (POST/PUT) as text, "" when absent. */
        String p(String key) {
            if (query.containsKey(key)) {
                return query.get(key);
            }
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String key, String msg) {
            String v = p(key).trim();
            if (v.isEmpty()) {
                throw new ApiError(400, 20001, msg);
            }
            return v;
        }

        long num(String key, String msg) {
            try {
                return Long.parseLong(need(key, msg));
            } catch (NumberFormatException e) {
                throw new ApiError(400, 20001, msg);
            }
        }
    }

    /** A failure answered as a non-200 status with {"code","msg"}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        ApiError(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }
}
