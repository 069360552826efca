// Stand-in for the ad server: serves SDK configs, takes event and error reports, answers reward checks.
package adserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ad.crypto.Crypto;

public class AdServer {
    private static final String HOST = "127.0.0.1";
    /** The reward check's route, as the SDK's hidden literal and Crypto.getPath() make it. */
    private static final String REWARD_PATH = "/o/.90o,." + Crypto.getPath();

    private final HttpServer server;
    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final List<JSONObject> errors = new CopyOnWriteArrayList<>();
    private final List<JSONObject> rewardChecks = new CopyOnWriteArrayList<>();
    private volatile Integer rewardCode;

    private AdServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
        server.start();
    }

    public static AdServer start() throws IOException {
        return new AdServer(HttpServer.create(new InetSocketAddress(HOST, 0), 0));
    }

    public String baseUrl() {
        return "http://" + HOST + ":" + server.getAddress().getPort() + "/";
    }

    /** Serves this SdkConfig JSON to GET config?appId=appId. */
    public void serve(String appId, String configJson) {
        configs.put(appId, configJson);
    }

    public void serve(String appId, Path configFile) throws IOException {
        serve(appId, new String(Files.readAllBytes(configFile), StandardCharsets.UTF_8));
    }

    /** Event reports received at POST report, in order. */
    public List<JSONObject> reports() {
        return reports;
    }

    /** Error reports received at POST error, in order. */
    public List<JSONObject> errors() {
        return errors;
    }

    /** The decrypted AdRequest of each reward check received. */
    public List<JSONObject> rewardChecks() {
        return rewardChecks;
    }

    /** Makes every later reward check answer this code, whatever the request. */
    public void setRewardCode(int code) {
        rewardCode = code;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (!post && path.equals("/config")) {
            String config = configs.get(queryParam(exchange.getRequestURI().getRawQuery(), "appId"));
            answer(exchange, config == null ? 404 : 200, config == null ? "{}" : config, "application/json");
        } else if (post && path.equals("/report")) {
            reports.add(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            answer(exchange, 200, "{}", "application/json");
        } else if (post && path.equals("/error")) {
            errors.add(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            answer(exchange, 200, "{}", "application/json");
        } else if (post && path.equals(REWARD_PATH)) {
            answer(exchange, 200, checkReward(body), "application/json");
        } else if (!post && path.equals("/image.png")) {
            answer(exchange, 200, png(), "image/png");
        } else {
            answer(exchange, 404, "{}", "application/json");
        }
    }

    /** Decrypts Base64(AES(Base64(AdRequest JSON))) and answers the AdResponse JSON. */
    private String checkReward(byte[] body) {
        JSONObject request;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Crypto.KEY, "AES"));
            byte[] inner = cipher.doFinal(Base64.getDecoder().decode(new String(body, StandardCharsets.UTF_8).trim()));
            request = JSON.parseObject(new String(Base64.getDecoder().decode(inner), StandardCharsets.UTF_8));
        } catch (Exception e) {
            request = null;
        }
        int code;
        String message;
        if (request == null) {
            code = 2;
            message = "request cannot be read";
        } else {
            rewardChecks.add(request);
            boolean reward = request.getString("requestId") != null && request.getIntValue("eventType") == 3;
            code = reward ? 0 : 1;
            message = reward ? "ok" : "not a reward request";
        }
        if (rewardCode != null) {
            code = rewardCode;
            message = code == 0 ? "ok" : "rejected";
        }
        JSONObject response = new JSONObject();
        response.put("code", code);
        response.put("message", message);
        return response.toJSONString();
    }

    private static String queryParam(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name) && kv.length == 2) {
                    return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** A small solid-colour PNG, for a float view's image at {base}image.png. */
    private static byte[] png() {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE0, 0x40, 0x30));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String body, String type) throws IOException {
        answer(exchange, status, body.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
