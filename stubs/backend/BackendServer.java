/*
 * Stand-in for the app's JSON backend (the "qcyd" server the app reaches under Config.serverHost,
 * whose API lives under serverHost + "api/"). The real server can't be had, so this small local
 * HTTP server (com.sun.net.httpserver, loopback only, a free port) answers every path of
 * RequestData.DataEnum from a store of JSON records, plus the web pages the app opens in a WebView,
 * uploaded and placeholder images and the update APK.
 *
 * Start:   BackendServer.start() returns "http://127.0.0.1:<port>/" and sets the system property
 *          "qcyd.server" to it. Call it before com.brarenor.configure.Config is loaded. One server
 *          per JVM: the base URL is also kept in the system property "qcyd.backend"; a later call,
 *          from any class loader, finds that server by asking GET /_ping and reuses it.
 * Store:   operator data comes from the seed file /backend/seed.json (stubs/backend/seed.json).
 *          No payment provider reaches this server, so no order becomes paid. Code that shares this
 *          class with the server (the tests: pom.xml keeps backend.* out of Robolectric's sandboxes)
 *          reaches the store directly:
 *            BackendServer.table("member")  records of a table as plain maps;
 *                                           ids and flags may be numbers or text: compare as text
 *            BackendServer.reset()          drops all changes and reloads the seed
 *            BackendServer.put(table, json) merges/adds one record, for data a test needs
 *                                           (newer version, match result)
 *            BackendServer.call(path, map)  POST form to "api/" + path, returns the JSON reply text
 * Paths:   /api/<DataEnum path> (GET query, POST form, multipart), /uploads/<file>, /img/<name>.png,
 *          *.apk, /_ping.
 * Users:   register/login issue a token; calls that need a user answer {"status":0,"info":"请先登录"}
 *          without a valid one. The seed holds the operator's own accounts (coach01, referee01,
 *          company01, coach02; password 123456). GetPersonalInfo answers "check":"1" while the
 *          caller's nickname or phone is empty (the app then opens the profile form).
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class BackendServer {

    private static final String PROP_SERVER = "qcyd.server";
    private static final String PROP_BACKEND = "qcyd.backend";

    private static HttpServer server;
    private static Store store;
    private static Api api;
    private static File uploadDir;
    private static String base;

    private BackendServer() {
    }

    /** Starts the server once per JVM and returns its base URL, ending in "/". */
    public static String start() {
        synchronized (System.getProperties()) {
            String known = System.getProperty(PROP_BACKEND);
            if (known != null && answers(known)) {
                System.setProperty(PROP_SERVER, known);
                return known;
            }
            try {
                uploadDir = Files.createTempDirectory("qcyd-upload").toFile();
                uploadDir.deleteOnExit();
                store = new Store();
                store.load(Store.readSeed());
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
                api = new Api(store, base);
                server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
                    @Override
                    public void handle(HttpExchange ex) throws IOException {
                        serve(ex);
                    }
                });
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "qcyd-backend");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread inherits daemon status from the thread that starts it, so
                // a daemon starter keeps the server from holding the JVM (test run) open.
                Thread starter = new Thread(server::start, "qcyd-backend-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("backend did not start", e);
            }
            System.setProperty(PROP_BACKEND, base);
            System.setProperty(PROP_SERVER, base);
            return base;
        }
    }

    /** Records of one table, as plain maps (whole numbers come back as Long, others as Double). */
    public static List<Map<String, Object>> table(String name) {
        String json;
        synchronized (store) {
            json = store.dump(name);
        }
        return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                .fromJson(json, new TypeToken<List<Map<String, Object>>>() {
                }.getType());
    }

    /**
     * Stores a record given as JSON text: merged into the record with the same "id", else added
     * (with the next id). Returns the stored record as JSON text. For operator data a test needs,
     * such as a newer version record or a guessing match's result ("result": 1, 2 or 3).
     */
    public static String put(String table, String json) {
        synchronized (store) {
            return store.upsert(table, JsonParser.parseString(json).getAsJsonObject()).toString();
        }
    }

    /** Drops every change and reloads the seed. */
    public static void reset() {
        synchronized (store) {
            store.load(Store.readSeed());
        }
    }

    /** Posts a form to "api/" + path and returns the reply's JSON text. */
    public static String call(String path, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return http("POST", start() + "api/" + path, body.toString());
    }

    private static boolean answers(String url) {
        try {
            return "ok".equals(http("GET", url + "_ping", null));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String http(String method, String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(15000);
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend " + url + ": " + e, e);
        }
    }

    // ---------------------------------------------------------------- request handling

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            while (path.startsWith("//")) {
                path = path.substring(1);
            }
            if (path.equals("/_ping")) {
                send(ex, 200, "text/plain; charset=UTF-8", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/")) {
                Map<String, String> params = new LinkedHashMap<>();
                Map<String, String> files = new HashMap<>();
                parseQuery(ex.getRequestURI().getRawQuery(), params);
                if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                    readBody(ex, params, files);
                }
                Api.Reply reply;
                synchronized (store) {
                    reply = api.handle(path.substring("/api/".length()), params, files);
                }
                if (reply.html != null) {
                    send(ex, 200, "text/html; charset=UTF-8", reply.html.getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(ex, reply.json);
                }
            } else if (path.startsWith("/uploads/")) {
                File f = new File(uploadDir, new File(path.substring("/uploads/".length())).getName());
                if (f.isFile()) {
                    send(ex, 200, "image/jpeg", Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
            } else if (path.endsWith(".apk")) {
                // 更新包：内容是占位字节，长度如实给出
                byte[] apk = new byte[64 * 1024];
                byte[] head = "PK qcyd update placeholder".getBytes(StandardCharsets.UTF_8);
                System.arraycopy(head, 0, apk, 0, head.length);
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
                send(ex, 200, "image/png", placeholder(path));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, "{\"status\":0,\"info\":\"服务器异常\",\"check\":\"0\"}");
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** One solid colour square per image name, so every seed picture shows something. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The app sends GET values unencoded and sometimes a second "?" (path "x?show=1" + "?token="). */
    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.replace('?', '&').split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, String> files)
            throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            String boundary = null;
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.startsWith("boundary=")) {
                    boundary = part.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (boundary != null) {
                parseMultipart(body, boundary, params, files);
            }
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    /** Text parts are URL-encoded by the app (HttpHelper); file parts are saved under uploadDir. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, String> files) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<int[]> parts = new ArrayList<>();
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
            parts.add(new int[]{start, next - 2});
            pos = next;
        }
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int[] p : parts) {
            int h = indexOf(body, sep, p[0]);
            if (h < 0 || h > p[1]) {
                continue;
            }
            String head = new String(body, p[0], h - p[0], StandardCharsets.UTF_8);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            int from = h + sep.length;
            int len = Math.max(0, p[1] - from);
            if (name == null) {
                continue;
            }
            if (filename != null) {
                if (len == 0) {
                    continue;
                }
                String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : ".jpg";
                String saved = UUID.randomUUID().toString().replace("-", "").substring(0, 16) + ext;
                try (FileOutputStream out = new FileOutputStream(new File(uploadDir, saved))) {
                    out.write(body, from, len);
                }
                // The app counts paths under /uploads/ as images already on the server
                // (VenueReleaseActivity, MulImgSelectView).
                files.put(name, "/uploads/" + saved);
            } else {
                params.put(name, decode(new String(body, from, len, StandardCharsets.UTF_8)));
            }
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) {
                    return part.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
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

    /** Runs the server alone: java -cp gson.jar:classes backend.BackendServer */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }
}
