package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own server, which can't be had here. It runs on 127.0.0.1 for the start
 * command and the tests, and computes every answer from its data folder and the request:
 * - GET /time?n=NONCE (header x-api-key = the API key): {"timestamp", "signature"}, the timestamp
 *   being the UTC time as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" (the format the app's timers parse) and the
 *   signature HMAC-SHA256 over "timestamp|nonce" keyed with "KEY|time", as the app verifies it;
 * - GET /get-url?key=K (header X-Auth-Token = the auth token): {"url", "expires_in"} for a file
 *   of the data folder, 404 for a key it does not hold;
 * - GET /files/K: the file, with ETag, If-None-Match (304) and Range (206);
 * - POST /token: records the body (a push token) in {@link #tokens}.
 * A test may set {@link #signTimeWrongly} to have /time signed with another key, and {@link #holdFiles}
 * to have /files/ send the first half of a file and wait for that latch before the rest (a download
 * still running, to pause or cancel).
 * In JSON files, {{base}} stands for this server's address.
 */
public final class ServerStandIn {
    public final HttpServer server;
    public final Path data;
    public final String apiKey;
    public final String authToken;
    public final List<String> tokens = new CopyOnWriteArrayList<>();
    public volatile boolean signTimeWrongly;
    public volatile CountDownLatch holdFiles;
    static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    public ServerStandIn(Path data, String apiKey, String authToken) throws IOException {
        this(data, apiKey, authToken, 0);
    }

    /** On the given port (0: any free one), e.g. back where a stopped stand-in was, as a server that comes back online. */
    public ServerStandIn(Path data, String apiKey, String authToken, int port) throws IOException {
        this.data = data;
        this.apiKey = apiKey;
        this.authToken = authToken;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            if (path.equals("/time")) {
                if (!apiKey.equals(ex.getRequestHeaders().getFirst("x-api-key"))) {
                    send(ex, 401, "{\"error\":\"bad key\"}");
                    return;
                }
                String timestamp = TIME_FORMAT.format(Instant.now());
                String signature = hmac((signTimeWrongly ? "not-" + apiKey : apiKey) + "|time", timestamp + "|" + param(query, "n"));
                send(ex, 200, "{\"timestamp\":\"" + timestamp + "\",\"signature\":\"" + signature + "\"}");
            } else if (path.equals("/get-url")) {
                String key = param(query, "key");
                if (!authToken.equals(ex.getRequestHeaders().getFirst("X-Auth-Token"))) {
                    send(ex, 401, "{\"error\":\"bad token\"}");
                } else if (key == null || file(key) == null) {
                    send(ex, 404, "{\"error\":\"no such key\"}");
                } else {
                    send(ex, 200, "{\"url\":\"" + baseUrl() + "/files/" + key + "\",\"expires_in\":3600}");
                }
            } else if (path.startsWith("/files/")) {
                serveFile(ex, file(path.substring("/files/".length())));
            } else if (path.equals("/token") && ex.getRequestMethod().equals("POST")) {
                try (InputStream in = ex.getRequestBody()) {
                    tokens.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                send(ex, 200, "{\"ok\":true}");
            } else {
                send(ex, 404, "{\"error\":\"not found\"}");
            }
        } finally {
            ex.close();
        }
    }

    Path file(String key) {
        Path p = data.resolve(key).normalize();
        return p.startsWith(data) && Files.isRegularFile(p) ? p : null;
    }

    void serveFile(HttpExchange ex, Path file) throws IOException {
        if (file == null) {
            send(ex, 404, "{\"error\":\"not found\"}");
            return;
        }
        long length = Files.size(file);
        String etag = "\"" + Long.toHexString(length) + "-" + Long.toHexString(Files.getLastModifiedTime(file).toMillis()) + "\"";
        ex.getResponseHeaders().set("ETag", etag);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
            ex.sendResponseHeaders(304, -1);
            return;
        }
        if (file.toString().endsWith(".json")) {
            send(ex, 200, Files.readString(file).replace("{{base}}", baseUrl()));
            return;
        }
        long start = 0;
        long end = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", 2);
            start = Long.parseLong(parts[0]);
            if (parts.length > 1 && !parts[1].isEmpty()) end = Math.min(end, Long.parseLong(parts[1]));
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        long count = end - start + 1;
        ex.sendResponseHeaders(status, count);
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(start);
            byte[] buf = new byte[8192];
            CountDownLatch hold = holdFiles;
            while (count > 0) {
                if (hold != null && count < end - start + 1) {
                    out.flush();
                    try { hold.await(20, TimeUnit.SECONDS); } catch (InterruptedException e) { throw new IOException(e); }
                    hold = null;
                }
                int n = in.read(buf, 0, (int) Math.min(hold != null ? Math.max(1, count / 2) : buf.length, count));
                if (n < 0) break;
                out.write(buf, 0, n);
                count -= n;
            }
        }
    }

    static String param(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
        }
        return null;
    }

    static String hmac(String key, String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(payload.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xFF));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
