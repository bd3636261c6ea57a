package site;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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

    private final ServerSocket server;
    private final Path www;
    private final Path store;
    private final Path users;
    /*** user_temp_id -> "map_x,map_y" as last reported ***/
    public final Map<String, String> locations = new ConcurrentHashMap<>();

    private SiteServer(int port, Path www, Path users) throws IOException {
        this.www = www;
        this.users = users;
        this.store = Files.createTempDirectory("site-store");
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "site");
        accept.setDaemon(true);
        accept.start();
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

    private void accept() {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "site-request");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /*** one request a connection: request line, headers, a Content-Length body; the answer closes it ***/
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] requestLine = line(in).split(" ");
            int length = 0;
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            byte[] body = in.readNBytes(length);
            URI uri = URI.create(requestLine[1]);
            System.out.println("site: " + requestLine[0] + " " + uri);
            answer(s.getOutputStream(), handle(uri.getPath(), query(uri), body));
        } catch (IOException | RuntimeException e) {
            System.out.println("site: " + e);
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                bos.write(c);
            }
        }
        return bos.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> map = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static final class Answer {
        final int code;
        final String type;
        final byte[] body;
        String cookie;

        Answer(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        Answer(int code, String text) {
            this(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(OutputStream out, Answer a) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 " + a.code + (a.code == 200 ? " OK" : " Error") + "\r\n");
        head.append("Content-Type: ").append(a.type).append("\r\n");
        head.append("Content-Length: ").append(a.body.length).append("\r\n");
        if (a.cookie != null) {
            head.append("Set-Cookie: ").append(a.cookie).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(a.body);
        out.flush();
    }

    private Answer handle(String path, Map<String, String> q, byte[] body) throws IOException {
        switch (path) {
            case "/ajax/rc_app_userlogin.asp":
                return login(q);
            case "/inc/uplogtest.asp":
                String log = safeName(q.get("imgname"));
                return new Answer(200, log != null && Files.exists(store.resolve("uplog/" + log + ".txt")) ? "true" : "false");
            case "/inc/uplog.asp":
                return body.length == 0 ? new Answer(400, "empty log") : keep("uplog", q.get("imgname"), ".txt", body);
            case "/inc/uppic.asp":
                return picture(q.get("imgname"), body);
            case "/dingwei_session.asp":
                locations.put(String.valueOf(q.get("user_temp_id")), q.get("map_x") + "," + q.get("map_y"));
                return new Answer(200, "true");
            default:
                return file(path.replaceFirst("^/+", ""));
        }
    }

    /*** a name the app gives for a stored file: letters, digits, '_' and '-' only ***/
    private static String safeName(String name) {
        return name != null && name.matches("[A-Za-z0-9_-]+") ? name : null;
    }

    private Answer file(String path) throws IOException {
        for (Path root : new Path[]{store, www}) {
            Path file = root.resolve(path).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                String type = Files.probeContentType(file);
                return new Answer(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
            }
        }
        return new Answer(404, "not found");
    }

    /*** checks name, password and type against users.txt; a session cookie is always set ***/
    private Answer login(Map<String, String> q) throws IOException {
        String wanted = q.get("user_name") + " " + q.get("user_pass") + " " + q.get("user_leibie");
        boolean known = false;
        for (String line : Files.readAllLines(users, StandardCharsets.UTF_8)) {
            known |= !line.startsWith("#") && line.trim().replaceAll("\\s+", " ").equals(wanted);
        }
        Answer a = new Answer(200, known ? "true" : "false");
        a.cookie = "ASPSESSIONIDPYRC=" + UUID.randomUUID().toString().replace("-", "") + "; path=/";
        return a;
    }

    /*** stores the body under dir/imgname+suffix and answers that path ***/
    private Answer keep(String dir, String imgname, String suffix, byte[] body) throws IOException {
        String name = safeName(imgname);
        if (name == null) {
            return new Answer(400, "bad name");
        }
        String path = dir + "/" + name + suffix;
        Files.createDirectories(store.resolve(dir));
        Files.write(store.resolve(path), body);
        return new Answer(200, path);
    }

    /*** only a JPEG or PNG picture is kept ***/
    private Answer picture(String imgname, byte[] body) throws IOException {
        if (body.length > 3 && (body[0] & 0xff) == 0xFF && (body[1] & 0xff) == 0xD8) {
            return keep("uppic", imgname, ".jpg", body);
        }
        if (body.length > 8 && (body[0] & 0xff) == 0x89 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G') {
            return keep("uppic", imgname, ".png", body);
        }
        return new Answer(415, "not a picture");
    }
}
