// Stand-in for the shop backend server: plain, in-memory, for running and testing the app here.
// It answers the app's endpoints from state seeded by /server/seed.json, takes the OSS object
// uploads the OSS SDK sends to the endpoint it hands out, and serves small generated images
// (and a stand-in update package under /download/).
// WeChat Pay orders stay unpaid until a test calls markPaid.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * One handler serves every path and dispatches by prefix: API calls are parsed from query, form or
 * JSON body, recorded per endpoint for tests, and answered by ShopApi; PUTs to a known bucket are
 * stored in memory by full path and served back on GET or HEAD; other prefixes get generated
 * content.
 */
public final class ShopServer {
    private static final String API = "/pretty-api";

    private final HttpServer http;
    private final ExecutorService pool;
    private final String root;
    private final ShopApi api;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = ShopServer.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new IOException("/server/seed.json is not on the classpath");
            api = new ShopApi(root, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the stand-in on the given port (0 = a free one), bound to the loopback address. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return root + API;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Marks the WeChat Pay payment as paid and applies the service it bought. */
    public void markPaid(String paymentNo) {
        api.markPaid(paymentNo);
    }

    /** The SMS code last sent to this phone and not yet used, or null. */
    public String lastCode(String phone) {
        return api.lastCode(phone);
    }

    /** The parameters of the last request to this endpoint (a path under the API, like /api/x), or null. */
    public Map<String, String> lastParams(String endpoint) {
        return lastParams.get(endpoint);
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println(server.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith(API + "/")) {
                Map<String, String> params = params(ex, body);
                lastParams.put(path.substring(API.length()), params);
                JsonObject answer = api.handle(path.substring(API.length()), params, token(ex));
                if (answer == null) send(ex, 404, "application/json;charset=UTF-8", bytes("{\"code\":\"99999\",\"desc\":\"接口不存在\"}"));
                else send(ex, 200, "application/json;charset=UTF-8", bytes(answer.toString()));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("/download/")) {
                send(ex, 200, "application/vnd.android.package-archive", bytes("stand-in package " + path));
            } else if (path.startsWith("/h5/")) {
                send(ex, 200, "text/html;charset=UTF-8", bytes("<html><body><h3>" + path.substring(4) + "</h3></body></html>"));
            } else if (api.isBucket(bucketOf(path)) && "PUT".equals(method)) {
                // Only the security token header is compared here; real OSS also verifies the
                // request signature in the Authorization header and rejects a bad one, which this
                // stub never reads.
                if (!api.isOssToken(ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
                    send(ex, 403, "application/xml", bytes("<Error><Code>InvalidAccessKeyId</Code></Error>"));
                    return;
                }
                objects.put(path, body);
                ex.getResponseHeaders().add("ETag", "\"" + ShopApi.md5(body) + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
                send(ex, 200, null, new byte[0]);
            } else if (objects.containsKey(path) && ("GET".equals(method) || "HEAD".equals(method))) {
                send(ex, 200, contentType(path), "HEAD".equals(method) ? new byte[0] : objects.get(path));
            } else {
                send(ex, 404, "text/plain", bytes("not found"));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", bytes(String.valueOf(e)));
        }
    }

    private static String bucketOf(String path) {
        int slash = path.indexOf('/', 1);
        return slash < 0 ? "" : path.substring(1, slash);
    }

    private static String token(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("token");
        return header == null ? "" : header;
    }

    /** Query string, then a form or JSON body; the first value of a name wins. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> params = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{") && (type.contains("json") || !type.contains("form"))) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                params.putIfAbsent(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (!type.contains("multipart")) {
            form(text, params);
        }
        return params;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 48x48 PNG of one solid colour taken from the seed value. */
    static byte[] png(int seed) {
        int size = 48, rgb = 0x404040 | (seed & 0xBFBFBF);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[8192];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = ByteBuffer.allocate(8).putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).array();
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(data);
        out.writeBytes(head);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
