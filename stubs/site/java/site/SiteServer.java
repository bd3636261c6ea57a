package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the job site (app.jobsite.example, m.jobsite.example), which can't be had here.
 * A small HTTP server on loopback that the app reaches as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=...), so the URLs in the app stay as they are.
 * It serves what the app's Java code fetches itself: the saved-login check against users.txt,
 * bug-log and picture uploads, the location report, and the files under www/ (logo, ver.json, APK).
 * What the app sends is kept under store(); a file there is served before the one in www/.
 */
public class SiteServer {
    private static SiteServer running;

    private final HttpServer server;
    private final Path www;
    private final Path store;
    private final Path users;
    /*** user_temp_id -> "map_x,map_y" as last reported ***/
    public final Map<String, String> locations = new ConcurrentHashMap<>();

    private SiteServer(int port, Path www, Path users) throws IOException {
        this.www = www;
        this.users = users;
        this.store = Files.createTempDirectory("site-store");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", wrap(this::file));
        server.createContext("/ajax/rc_app_userlogin.asp", wrap(this::login));
        server.createContext("/inc/uplogtest.asp", wrap(this::hasLog));
        server.createContext("/inc/uplog.asp", wrap(ex -> keep(ex, "uplog", ".txt")));
        server.createContext("/inc/uppic.asp", wrap(this::picture));
        server.createContext("/dingwei_session.asp", wrap(this::location));
        server.start();
    }

    /*** The one server of this JVM, on the port the app uses as its HTTP proxy. ***/
    public static synchronized SiteServer start() throws IOException {
        if (running == null) {
            running = new SiteServer(Integer.getInteger("http.proxyPort", 18080),
                    Paths.get("stubs/site/www"), Paths.get("stubs/site/users.txt"));
        }
        return running;
    }

    public Path store() {
        return store;
    }

    private interface Page {
        void handle(HttpExchange ex) throws IOException;
    }

    private HttpHandler wrap(Page page) {
        return ex -> {
            try {
                System.out.println("site: " + ex.getRequestMethod() + " " + ex.getRequestURI());
                page.handle(ex);
            } finally {
                ex.close();
            }
        };
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void answer(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void text(HttpExchange ex, int code, String body) throws IOException {
        answer(ex, code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream is = ex.getRequestBody();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        is.transferTo(bos);
        return bos.toByteArray();
    }

    /*** a name the app gives for a stored file: letters, digits, '_' and '-' only ***/
    private static String safeName(String name) {
        return name != null && name.matches("[A-Za-z0-9_-]+") ? name : null;
    }

    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        for (Path root : new Path[]{store, www}) {
            Path file = root.resolve(path).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                String type = Files.probeContentType(file);
                answer(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
                return;
            }
        }
        text(ex, 404, "not found");
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String session = "ASPSESSIONIDPYRC=" + UUID.randomUUID().toString().replace("-", "") + "; path=/";
        ex.getResponseHeaders().add("Set-Cookie", session);
        String wanted = q.get("user_name") + " " + q.get("user_pass") + " " + q.get("user_leibie");
        List<String> lines = Files.readAllLines(users, StandardCharsets.UTF_8);
        boolean known = false;
        for (String line : lines) {
            if (!line.startsWith("#") && line.trim().replaceAll("\\s+", " ").equals(wanted)) {
                known = true;
            }
        }
        text(ex, 200, known ? "true" : "false");
    }

    private void hasLog(HttpExchange ex) throws IOException {
        String name = safeName(query(ex).get("imgname"));
        text(ex, 200, name != null && Files.exists(store.resolve("uplog/" + name + ".txt")) ? "true" : "false");
    }

    /*** stores the request body under dir/imgname+suffix and answers that path ***/
    private void keep(HttpExchange ex, String dir, String suffix) throws IOException {
        String name = safeName(query(ex).get("imgname"));
        byte[] body = body(ex);
        if (name == null || body.length == 0) {
            text(ex, 400, "bad upload");
            return;
        }
        String path = dir + "/" + name + suffix;
        Files.createDirectories(store.resolve(dir));
        Files.write(store.resolve(path), body);
        text(ex, 200, path);
    }

    private void picture(HttpExchange ex) throws IOException {
        byte[] body = body(ex);
        String suffix = null;
        if (body.length > 3 && (body[0] & 0xff) == 0xFF && (body[1] & 0xff) == 0xD8) {
            suffix = ".jpg";
        } else if (body.length > 8 && (body[0] & 0xff) == 0x89 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G') {
            suffix = ".png";
        }
        String name = safeName(query(ex).get("imgname"));
        if (suffix == null || name == null) {
            text(ex, 415, "not a picture");
            return;
        }
        String path = "uppic/" + name + suffix;
        Files.createDirectories(store.resolve("uppic"));
        Files.write(store.resolve(path), body);
        text(ex, 200, path);
    }

    private void location(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        locations.put(String.valueOf(q.get("user_temp_id")), q.get("map_x") + "," + q.get("map_y"));
        text(ex, 200, "true");
    }
}
