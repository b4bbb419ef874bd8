// Stand-in for the app's backend (the real one can't be had): a small HTTP server on the JDK's
// com.sun.net.httpserver that answers the paths of api/Api.java that network/RestNet uses, from
// the state kept by StandInBackend (seeded from backend/seed.json). It also serves the images
// (/img/...), article pages (/page?msgid=...), uploaded avatars (/avatar/...) and the update's
// apk (/apk/..., a placeholder body) it hands out.
// Start: mvn -q -B -o compile exec:java -Dexec.mainClass=backend.StandInServer -Dexec.args=8080
// (port 8080 is also the default; the app finds it with -Dcityscape.api=http://localhost:8080/).
package backend;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StandInServer implements HttpHandler {

    private final StandInBackend backend = new StandInBackend();

    private StandInServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend at " + url(server));
    }

    /**
     * Starts a fresh stand-in on the loopback address; port 0 picks a free port.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new StandInServer());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    /**
     * The base URL the app's "cityscape.api" setting takes, e.g. http://127.0.0.1:8080/.
     */
    public static String url(HttpServer server) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", image(path));
            } else if (path.startsWith("apk/")) {
                send(ex, 200, "application/vnd.android.package-archive", path.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("avatar/")) {
                byte[] avatar = backend.avatar(path.substring(7));
                send(ex, avatar == null ? 404 : 200, "image/jpeg", avatar == null ? new byte[0] : avatar);
            } else if (path.equals("page")) {
                String html = backend.page(params.get("msgid"), base);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8));
            } else {
                JsonElement answer = backend.answer(path, new StandInBackend.Req(params, files, base));
                if (answer == null) {
                    send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Query strings and url-encoded bodies, keys as sent. A repeated key keeps its first value:
     * ConfigUtil's interceptor appends a plain ver after the Base64 one of the update check.
     */
    private static void parseForm(String raw, Map<String, String> params) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        // ISO-8859-1 maps bytes to chars one to one, so file parts survive the round trip.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (split < 0 || nameAt < 0 || nameAt > split) {
                continue;
            }
            String headers = part.substring(0, split);
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6)).trim();
            String value = part.substring(split + 4, part.length() - 2);
            if (headers.contains("filename=")) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * A small PNG whose colour comes from its path, so each image URL shows its own picture.
     */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, (y > 40 ? color.darker() : color).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
