package kz.ixtavio.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's API server, which cannot be had here: it answers the same GET endpoints
 * under /api on a free local port, computing every reply from a small data file and the request.
 * Everything lives in memory; tests may change the public model between requests.
 */
public class ApiServer {

    public static final int PAGE = 5;
    public static final int SESSION_ERROR = 2;
    public static final String SESSION_MESSAGE = "Сессия истекла, войдите снова";

    public static class User {
        public String login;
        public String password;
        public String full_name;
        public String photo;
        public BigDecimal balance;
        public int subscription_days;
        public String subject_type;
        public int receive_push;
        /** Push tokens by application name, as sent to /registerAbonent. */
        public Map<String, String> push_tokens = new LinkedHashMap<>();
    }

    public static class Expert {
        public long expert_id;
        public String full_name;
        public String avatar;
        public long changed;
    }

    public static class Prediction {
        public long id;
        public long expert_id;
        public long datetime;
        public String header;
        public String text;
        public String result;
    }

    public static class Banner {
        public String banner_link;
        public String picture_link;
    }

    private static class Data {
        List<User> users = new ArrayList<>();
        List<Expert> experts = new ArrayList<>();
        List<Prediction> predictions = new ArrayList<>();
        Banner banner;
    }

    public final List<User> users;
    public final List<Expert> experts;
    public final List<Prediction> predictions;
    public Banner banner;
    public final Map<String, User> sessions = new ConcurrentHashMap<>();

    private final Gson gson = new Gson();
    private final HttpServer http;

    private ApiServer(Data data) throws IOException {
        users = data.users;
        experts = data.experts;
        predictions = data.predictions;
        banner = data.banner;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api", this::handle);
        http.createContext("/banner.png", exchange -> {
            byte[] picture = Files.readAllBytes(Paths.get("stubs/banner.png"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
        });
    }

    public static ApiServer start(String dataFile) throws IOException {
        Data data;
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        ApiServer server = new ApiServer(data);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    public void stop() {
        http.stop(0);
    }

    public User user(String login) {
        for (User user : users) {
            if (user.login.equals(login)) {
                return user;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/api".length());
        JsonObject reply = answer(method, query(exchange.getRequestURI().getRawQuery()));
        if (!reply.has("error_code")) {
            reply.addProperty("error_code", 0);
            reply.addProperty("error_message", "");
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String method, Map<String, String> query) {
        if (method.equals("/getExpertsList")) {
            return expertsList(number(query, "timestamp"));
        }
        if (method.equals("/getBanner")) {
            if (banner == null) {
                return new JsonObject();
            }
            // The data file names the picture by its path on this server, which serves it.
            JsonObject item = gson.toJsonTree(banner).getAsJsonObject();
            item.addProperty("picture_link", url().replace("/api", "") + banner.picture_link);
            return data(item);
        }
        String sid = query.getOrDefault("sid", "");
        User user = sessions.get(sid);
        boolean signedInOnly = method.equals("/checkSession") || method.equals("/setPush")
                || method.equals("/registerAbonent");
        if (user == null && (!sid.isEmpty() || signedInOnly)) {
            return error(SESSION_ERROR, SESSION_MESSAGE);
        }
        switch (method) {
            case "/auth":
                return auth(query.get("login"), query.get("password"));
            case "/checkSession":
                return profile(sid, user);
            case "/getBetsList":
                return betsList(number(query, "expert_id"), number(query, "timestamp"), number(query, "history"));
            case "/getBet":
                return bet(number(query, "betId"));
            case "/getGreateBet":
                return greatBet();
            case "/setPush":
                user.receive_push = number(query, "push") == 1 ? 1 : 0;
                return result();
            case "/registerAbonent":
                user.push_tokens.put(query.get("app"), query.get("token"));
                return result();
            default:
                return error(99, "Неизвестный метод");
        }
    }

    private JsonObject auth(String login, String password) {
        User user = user(login);
        if (user == null || !user.password.equals(password)) {
            return error(1, "Неверный логин или пароль");
        }
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, user);
        return profile(sid, user);
    }

    private JsonObject profile(String sid, User user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("sid", sid);
        reply.addProperty("full_name", user.full_name);
        reply.addProperty("photo", user.photo);
        reply.addProperty("balance", user.balance);
        reply.addProperty("subscription_days", user.subscription_days);
        reply.addProperty("subject_type", user.subject_type);
        reply.addProperty("receive_push", user.receive_push);
        return reply;
    }

    private JsonObject expertsList(long timestamp) {
        JsonArray list = new JsonArray();
        long latest = 0;
        for (Expert expert : experts) {
            latest = Math.max(latest, expert.changed);
            if (expert.changed > timestamp) {
                JsonObject item = new JsonObject();
                item.addProperty("expert_id", expert.expert_id);
                item.addProperty("full_name", expert.full_name);
                item.addProperty("avatar", expert.avatar);
                list.add(item);
            }
        }
        JsonObject reply = data(list);
        reply.addProperty("timestamp", latest);
        return reply;
    }

    private JsonObject betsList(long expertId, long timestamp, long history) {
        List<Prediction> newestFirst = new ArrayList<>();
        for (Prediction prediction : predictions) {
            if (expertId == 0 || prediction.expert_id == expertId) {
                newestFirst.add(prediction);
            }
        }
        newestFirst.sort(Comparator.comparingLong((Prediction p) -> p.datetime).reversed());
        boolean paged = timestamp == 0 || history != 0;
        List<Prediction> page = new ArrayList<>();
        for (Prediction prediction : newestFirst) {
            boolean wanted = timestamp == 0
                    || (history == 0 ? prediction.datetime > timestamp : prediction.datetime < timestamp);
            if (wanted && !(paged && page.size() == PAGE)) {
                page.add(prediction);
            }
        }
        return data(gson.toJsonTree(page));
    }

    private JsonObject bet(long id) {
        for (Prediction prediction : predictions) {
            if (prediction.id == id) {
                return data(gson.toJsonTree(prediction));
            }
        }
        return new JsonObject();
    }

    private JsonObject greatBet() {
        Prediction best = null;
        for (Prediction prediction : predictions) {
            if ("WIN".equals(prediction.result) && (best == null || prediction.datetime > best.datetime)) {
                best = prediction;
            }
        }
        return best == null ? new JsonObject() : data(gson.toJsonTree(best));
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private static JsonObject result() {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "1");
        return reply;
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        reply.addProperty("error_message", message);
        return reply;
    }

    private static long number(Map<String, String> query, String name) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }
}
