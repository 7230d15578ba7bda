/*
 * Stand-in for the SDK's dashboard server, which can't be had here: a small working replacement on
 * this machine that answers the two calls the SDK makes (oauth/token and api/v1/user-events). It
 * issues and checks access tokens, keeps the events it is sent, gives START a new session and
 * prints one line per event it keeps.
 */
package dashboard;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DashboardServer {
    private final HttpServer server;
    private final String clientId;
    private final String clientSecret;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Long> firstRuns = new ConcurrentHashMap<>();
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();

    /**
     * Listens on the loopback address at the port of baseUrl (the SDK's sdk_domain).
     */
    public DashboardServer(String baseUrl, String clientId, String clientSecret) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        int port = URI.create(baseUrl).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/oauth/token", this::token);
        server.createContext("/api/v1/user-events", this::event);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The events kept so far, oldest first, each the packet as sent plus the "created" time given.
     */
    public List<JsonObject> events() {
        return events;
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(read(exchange));
        if (!"POST".equals(exchange.getRequestMethod())
                || !"client_credentials".equals(form.get("grant_type"))
                || !clientId.equals(form.get("client_id"))
                || !clientSecret.equals(form.get("client_secret"))) {
            answer(exchange, 401, "{\"error\":\"invalid_client\"}");
            return;
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.add(token.toString());
        JsonObject reply = new JsonObject();
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("access_token", token.toString());
        answer(exchange, 200, reply.toString());
    }

    private void event(HttpExchange exchange) throws IOException {
        String body = read(exchange);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equals(exchange.getRequestMethod()) || authorization == null
                || !authorization.startsWith("Bearer ") || !tokens.contains(authorization.substring(7))) {
            answer(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        JsonObject packet = JsonParser.parseString(body).getAsJsonObject();
        long created = System.currentTimeMillis();
        String name = text(packet, "event_name");
        String device = text(packet, "app_id") + "/" + text(packet, "device_id");
        String session;
        if ("START".equals(name)) {
            session = UUID.randomUUID().toString();
            firstRuns.putIfAbsent(device, created);
        } else {
            session = text(packet, "session_id");
        }
        Long firstRun = firstRuns.get(device);
        packet.addProperty("created", created);
        events.add(packet);
        System.out.println("dashboard: " + name + " session=" + session + " user=" + text(packet, "user_id")
                + " device=" + text(packet, "device_id") + " token=" + text(packet, "device_token")
                + " item=" + packet.get("event_value"));

        JsonObject data = new JsonObject();
        data.addProperty("session_id", session);
        data.addProperty("first_run", firstRun == null ? 0 : firstRun);
        data.addProperty("created", created);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        answer(exchange, 200, new Gson().toJson(reply));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
