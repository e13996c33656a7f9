// Stand-in for the app's own server, for the tests and the start command. It answers every
// endpoint the app calls (common/ConstantValue), keeps what users do in memory (seeded from
// stubs/server/seed.json), checks the request sign, plays the outside SMS gateway, picture
// captcha, OCR/liveness, carrier-crawler and object-storage services, and serves the images,
// H5 pages, loan-note PDFs and update package the app loads from it.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Usage: {@code StandInServer s = StandInServer.start();} binds 127.0.0.1 on a free port and loads
 * the seed from "stubs/server/seed.json" (relative to the working directory, the project root
 * under Maven); {@link #baseUrl()} is what the app's "axy.base_url" and "axy.oss_endpoint" (by host name)
 * properties are set to; {@link #state()} gives the in-memory store for assertions;
 * {@link #smsCode(String)} and {@link #captchaCode()} give the codes a person would read from the
 * phone and the picture (they are also logged as "[stand-in] sms code for PHONE: CODE").
 */
public final class StandInServer {

    static final String SEED_FILE = "stubs/server/seed.json";

    private final Store store;
    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final Map<String, Api.Handler> routes = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    final Random random = new SecureRandom();
    private final Pages pages;

    private StandInServer() throws IOException {
        store = new Store(SEED_FILE);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        new UserApi(store, base, random).register(routes);
        new CatalogApi(store, base).register(routes);
        pages = new Pages(store, base);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Loads the seed, binds 127.0.0.1 on a free port and starts answering. */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.server.start();
            log("server at " + s.base);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    /** "http://127.0.0.1:PORT". */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        log("server stopped");
    }

    /** The in-memory state: users, orders, comments, uploads, codes, ... */
    public Store state() {
        return store;
    }

    /** The last SMS code sent to the phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** The text of the last picture captcha handed out, or null. */
    public String captchaCode() {
        synchronized (store) {
            return store.lastCaptchaCode;
        }
    }

    static void log(String msg) {
        System.out.println("[stand-in] " + msg);
    }

    // ================================================================== dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            if ("PUT".equals(method)) {
                putObject(ex, path, headers, body);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, List<Api.Part>> files = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, params, files);
            } else if (body.length > 0 && ("POST".equals(method) || type.contains("x-www-form-urlencoded"))) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            Api.Handler h = routes.get(path);
            boolean pageGet = path.startsWith("/h5/") && !"POST".equals(method);
            if (h != null && !pageGet) {
                api(ex, new Api.Req(method, path, params, files, headers), h);
            } else {
                serveFile(ex, method, path, params);
            }
        } catch (RuntimeException e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            e.printStackTrace(System.out);
            send(ex, 500, "text/plain; charset=utf-8", ("stand-in error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, Api.Req r, Api.Handler h) throws IOException {
        JsonObject reply;
        synchronized (store) {
            String expected = sign(r.params, store.signKey);
            String got = r.params.get("sign");
            if (got == null || !got.equalsIgnoreCase(expected)) {
                reply = Api.fail(-10002, "签名错误");
            } else {
                String token = r.p("token");
                r.token = token.isEmpty() ? r.header("token") : token;
                r.user = store.userByToken(r.token);
                try {
                    reply = h.handle(r);
                } catch (Api.ApiError e) {
                    reply = Api.fail(e.code, e.getMessage());
                } catch (RuntimeException e) {
                    log("failure in " + r.path + ": " + e);
                    e.printStackTrace(System.out);
                    reply = Api.fail(-10019, "服务器内部异常");
                }
            }
        }
        int code = reply.get("code").getAsInt();
        if (code != 1) {
            log(r.method + " " + r.path + " -> " + code + " " + reply.get("msg").getAsString());
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The app's sign (utils/SignUtils): every param but "sign" whose value is not empty, sorted by
     * name, joined as name=value with '&amp;', then "&amp;key=" and the secret; MD5 in upper-case hex.
     */
    static String sign(Map<String, String> params, String key) {
        List<String> names = new ArrayList<>(params.keySet());
        Collections.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            String v = params.get(n);
            if ("sign".equals(n) || v == null || v.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(n).append('=').append(v);
        }
        sb.append("&key=").append(key);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================== object storage

    /**
     * The OSS client's PUT: path style (/bucket/key), virtual-host style (bucket.host/key) or the
     * bucket's own domain (localhost/key, as the client sends it to axy.oss_endpoint). The
     * bytes are kept under bucket/key and served again at "/key" (the path the app stores).
     */
    private void putObject(HttpExchange ex, String path, Map<String, String> headers, byte[] body) throws IOException {
        String host = headers.getOrDefault("host", "");
        String hostName = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        String p = path.startsWith("/") ? path.substring(1) : path;
        String bucket;
        String key;
        if (!hostName.isEmpty() && !hostName.equals("127.0.0.1") && !hostName.equals("localhost")
                && hostName.contains(".")) {
            bucket = hostName.substring(0, hostName.indexOf('.'));
            key = p;
        } else {
            int slash = p.indexOf('/');
            bucket = slash < 0 ? "" : p.substring(0, slash);
            key = slash < 0 ? p : p.substring(slash + 1);
            String own = Api.str(store.uploadConf, "bucket");
            if (!bucket.equals(own) && "localhost".equals(hostName)) {
                // the client takes a host name it doesn't know for the bucket's own domain (CNAME)
                bucket = own;
                key = p;
            }
        }
        // The request's Content-MD5 header is never compared with the body here, unlike OSS, which
        // rejects an upload whose body does not match it. The request's Authorization signature is
        // not checked either, unlike OSS, which refuses a wrong one.
        Store.Upload u = new Store.Upload();
        u.bucket = bucket;
        u.key = key;
        u.contentType = headers.getOrDefault("content-type", "application/octet-stream");
        u.bytes = body;
        u.time = System.currentTimeMillis();
        synchronized (store) {
            store.uploads.put(bucket + "/" + key, u);
        }
        log("stored object " + bucket + "/" + key + " (" + body.length + " bytes)");
        String md5;
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(body);
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02X", b & 0xff));
            }
            md5 = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        Headers out = ex.getResponseHeaders();
        out.set("ETag", "\"" + md5 + "\"");
        out.set("x-oss-request-id", Long.toHexString(random.nextLong()).toUpperCase(Locale.ROOT));
        out.set("x-oss-hash-crc64ecma", Media.crc64(body));
        out.set("Content-MD5", java.util.Base64.getEncoder().encodeToString(hexToBytes(md5)));
        ex.sendResponseHeaders(200, -1);
    }

    private static byte[] hexToBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int k = 0; k < b.length; k++) {
            b[k] = (byte) Integer.parseInt(hex.substring(2 * k, 2 * k + 2), 16);
        }
        return b;
    }

    // ================================================================== files and pages

    private void serveFile(HttpExchange ex, String method, String path, Map<String, String> params) throws IOException {
        // stored objects: "/bucket/key" or "/key"
        Store.Upload up = null;
        synchronized (store) {
            String p = path.startsWith("/") ? path.substring(1) : path;
            up = store.uploads.get(p);
            if (up == null) {
                for (Store.Upload u : store.uploads.values()) {
                    if (u.key.equals(p)) {
                        up = u;
                    }
                }
            }
        }
        if (up != null) {
            String type = up.contentType;
            if (type == null || type.isEmpty() || type.startsWith("application/octet")) {
                type = guessImageType(up.bytes);
            }
            send(ex, 200, type, "HEAD".equals(method) ? null : up.bytes);
            return;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".apk")) {
            String version;
            synchronized (store) {
                version = Api.str(store.appVersion, "version");
            }
            send(ex, 200, "application/vnd.android.package-archive", Media.apk(version));
            return;
        }
        if (lower.startsWith("/debit/") && lower.endsWith(".pdf")) {
            byte[] pdf;
            synchronized (store) {
                pdf = pages.debitPdf(path.substring(7, path.length() - 4));
            }
            if (pdf == null) {
                send(ex, 404, "text/plain", "no such note".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/pdf", pdf);
            }
            return;
        }
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")
                || lower.startsWith("/img/") || lower.startsWith("/imgs/")) {
            send(ex, 200, "image/png", "HEAD".equals(method) ? null : Media.placeholder(path));
            return;
        }
        byte[] html;
        synchronized (store) {
            html = pages.page(method, path, params);
        }
        if (html == null) {
            send(ex, 404, "text/html; charset=utf-8", Media.page("404", "<p>" + Media.esc(path) + "</p>"));
        } else {
            send(ex, 200, "text/html; charset=utf-8", html);
        }
    }

    private static String guessImageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    // ================================================================== parsing

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                                       Map<String, List<Api.Part>> files) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-disposition")) {
                    name = attr(line, "name");
                    fileName = attr(line, "filename");
                } else if (l.startsWith("content-type")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (fileName == null) {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    List<Api.Part> l = files.get(name);
                    if (l == null) {
                        l = new ArrayList<>();
                        files.put(name, l);
                    }
                    l.add(new Api.Part(name, fileName, type, data));
                }
            }
            pos = next;
        }
    }

    private static String attr(String header, String name) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) {
                return piece.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[k + j] != needle[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }
}
