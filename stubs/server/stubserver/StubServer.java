// Stand-in for the app's backend, which can't be had: a small server on the JDK's
// com.sun.net.httpserver, loaded from stubs/server/data.json (apps by secret key with their
// settings, update info and item tree). It keeps in memory what the app posts: accounts, sessions,
// SMS codes (printed to the log, as an SMS gateway would send them), profiles, favourites, crash
// logs, device registrations. The wire format is ours; the response shapes follow what the app reads.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer {
    public static final String DATA_FILE = "stubs/server/data.json";

    public final Map<String, JSONObject> apps = new HashMap<>();
    public final Map<String, String> passwords = new HashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, JSONObject> profiles = new HashMap<>();
    public final Map<String, String> collections = new HashMap<>();
    public final List<String> errLogs = new ArrayList<>();
    public final List<JSONObject> devices = new ArrayList<>();
    public String htmlStyle = "body{color:#333333;}";
    public String htmlStyleTime = "1";

    private final HttpServer server;
    private final Random random = new Random();

    public StubServer(String dataFile) throws Exception {
        JSONArray list = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        for (int i = 0; i < list.length(); i++) {
            JSONObject app = list.getJSONObject(i);
            apps.put(app.getString("secretKey"), app);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parseForm(body) : new HashMap<>();
            String user = sessions.get(cookie(ex, "PHPSESSID"));
            JSONObject app = apps.get(ex.getRequestHeaders().getFirst("Aysecret"));
            System.out.println("stub server: " + ex.getRequestMethod() + " " + ex.getRequestURI());
            switch (path) {
                case "/api/guodutu":
                    JSONObject asked = apps.get(q.get("key"));
                    if (asked == null) {
                        send(ex, 200, "null");
                    } else {
                        JSONObject settings = new JSONObject(asked.toString());
                        settings.remove("items");
                        send(ex, 200, settings.toString());
                    }
                    break;
                case "/items":
                    JSONArray items = new JSONArray();
                    JSONArray all = app == null ? new JSONArray() : app.getJSONArray("items");
                    for (int i = 0; i < all.length(); i++) {
                        if (all.getJSONObject(i).optString("parentId").equals(q.get("parent"))) {
                            items.put(all.getJSONObject(i));
                        }
                    }
                    send(ex, 200, items.toString());
                    break;
                case "/image":
                    sendImage(ex, q.get("id") + q.get("type"));
                    break;
                case "/sms/code":
                    String code = String.format("%06d", random.nextInt(1000000));
                    smsCodes.put(form.get("phone"), code);
                    System.out.println("stub server: SMS code for " + form.get("phone") + ": " + code);
                    send(ex, 200, new JSONObject().put("result", 0)
                            .put("newUser", !passwords.containsKey(form.get("phone"))).toString());
                    break;
                case "/api/login":
                    login(ex, form);
                    break;
                case "/api/logout":
                    sessions.remove(cookie(ex, "PHPSESSID"));
                    ex.getResponseHeaders().add("Set-Cookie", "AYCNX=offline; Path=/");
                    send(ex, 200, "{\"result\":0}");
                    break;
                case "/api/user/info":
                    send(ex, user == null ? 401 : 200, user == null ? "{\"err\":401}" : profileOf(user).toString());
                    break;
                case "/api/user/edit":
                    if (user == null) {
                        send(ex, 401, "{\"err\":401}");
                        break;
                    }
                    JSONObject edit = new JSONObject(form.get("requestData"));
                    for (java.util.Iterator<String> keys = edit.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        profileOf(user).put(key, edit.get(key));
                    }
                    send(ex, 200, "{\"result\":0}");
                    break;
                case "/api/errlog":
                    errLogs.add(form.get("log"));
                    send(ex, 200, "{\"result\":0}");
                    break;
                case "/api/device/register":
                    JSONObject device = new JSONObject(body);
                    device.put("Aysecret", ex.getRequestHeaders().getFirst("Aysecret"));
                    devices.add(device);
                    send(ex, 200, "{\"result\":0}");
                    break;
                case "/api/html_style":
                    send(ex, 200, "2".equals(q.get("type"))
                            ? new JSONObject().put("timestamp", htmlStyleTime).toString() : htmlStyle);
                    break;
                case "/api/collection/read":
                    send(ex, 200, user == null ? "{\"err\":401}" : collections.getOrDefault(user, ""));
                    break;
                case "/api/collection/write":
                    if (user == null) {
                        send(ex, 200, "{\"err\":401}");
                        break;
                    }
                    collections.put(user, form.get("contents"));
                    send(ex, 200, "{\"result\":0}");
                    break;
                default:
                    send(ex, 404, "{\"err\":404}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"err\":500}");
        }
    }

    private void login(HttpExchange ex, Map<String, String> form) throws Exception {
        String phone = form.get("phone");
        String password = form.get("password");
        String sms = form.get("smsCode");
        if (sms != null && !sms.isEmpty()) {
            if (!sms.equals(smsCodes.get(phone))) {
                send(ex, 200, "{\"result\":1}");
                return;
            }
            smsCodes.remove(phone);
            passwords.put(phone, password);
        } else if (!passwords.containsKey(phone)) {
            send(ex, 400, "{\"err\":40170}");
            return;
        } else if (!passwords.get(phone).equals(password)) {
            send(ex, 400, "{\"err\":40171}");
            return;
        }
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, phone);
        ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sid + "; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "AYCNX=online; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "AYSSID=" + sid + "; Path=/");
        send(ex, 200, new JSONObject().put("result", 0).put("info", profileOf(phone).toString()).toString());
    }

    private JSONObject profileOf(String phone) throws Exception {
        if (!profiles.containsKey(phone)) {
            profiles.put(phone, new JSONObject().put("phone", phone));
        }
        return profiles.get(phone);
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private void sendImage(HttpExchange ex, String seed) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, png.toByteArray(), "image/png");
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
