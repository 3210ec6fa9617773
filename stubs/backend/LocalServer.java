/*
 * Stand-in for the app's backend (notice, sync, video parse code, QQ login) and its image and video
 * file hosts: one small server on this machine, reached through the hosts file stubs/hosts. It answers
 * from its input and from its data files in the directory the "backend.dir" property names (default
 * stubs/backend): notice.json, videos.json and files/<path>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalServer {

    public static final int SUCCESS = 0;
    /** Records handed back per sync answer. */
    static final int PAGE = 10;

    private final File dir;
    private final HttpServer api;
    private final HttpServer files;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new Gson();

    /** The records it holds, by createTime. */
    private final Map<Long, JsonObject> records = new LinkedHashMap<>();
    /** The users, by openid. */
    private final Map<String, JsonObject> users = new HashMap<>();

    public static LocalServer start() {
        try {
            return new LocalServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private LocalServer() throws IOException {
        dir = new File(System.getProperty("backend.dir", "stubs/backend"));
        InetAddress address = InetAddress.getByName("api.fitness.example");

        api = HttpServer.create(new InetSocketAddress(address, 8080), 0);
        api.createContext("/notice", exchange -> reply(exchange, 200, envelope(SUCCESS, "success",
                JsonParser.parseString(read("notice.json")))));
        api.createContext("/sync", exchange -> reply(exchange, 200, sync(exchange)));
        api.createContext("/video/getParseJs", exchange -> reply(exchange, 200, parseJs(query(exchange))));
        api.createContext("/user/loginByQQ", exchange -> reply(exchange, 200, login(query(exchange))));
        api.setExecutor(executor);
        api.start();

        files = HttpServer.create(new InetSocketAddress(address, 80), 0);
        files.createContext("/", this::serveFile);
        files.setExecutor(executor);
        files.start();
    }

    public void stop() {
        api.stop(0);
        files.stop(0);
        executor.shutdownNow();
    }

    private String envelope(int code, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", data);
        return envelope.toString();
    }

    /**
     * Stores the records sent and hands back, a page at a time, the ones held after the anchor that
     * the request did not carry. The records sent are stored with the last page, so that the anchor
     * the client takes from them passes no page it has not had yet.
     */
    private synchronized String sync(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        long anchor = request.get("anchor").getAsLong();
        JsonArray sent = request.has("shouldSaveRecords")
                ? request.getAsJsonArray("shouldSaveRecords") : new JsonArray();
        Set<Long> carried = new HashSet<>();
        for (JsonElement record : sent) {
            carried.add(record.getAsJsonObject().get("createTime").getAsLong());
        }

        List<JsonObject> pending = new ArrayList<>();
        for (JsonObject record : records.values()) {
            if (record.get("syncTime").getAsLong() > anchor
                    && !carried.contains(record.get("createTime").getAsLong())) {
                pending.add(record);
            }
        }
        pending.sort((a, b) -> Long.compare(a.get("syncTime").getAsLong(), b.get("syncTime").getAsLong()));
        // A page ends between two sync times, so that the next anchor skips none.
        int end = Math.min(PAGE, pending.size());
        while (end < pending.size() && pending.get(end).get("syncTime").getAsLong()
                == pending.get(end - 1).get("syncTime").getAsLong()) {
            end++;
        }
        boolean done = end == pending.size();

        JsonArray result = new JsonArray();
        if (done) {
            long now = System.currentTimeMillis();
            for (JsonElement element : sent) {
                JsonObject record = element.getAsJsonObject().deepCopy();
                record.addProperty("syncTime", now);
                records.put(record.get("createTime").getAsLong(), record);
                result.add(record.get("createTime"));
            }
        }

        JsonObject data = new JsonObject();
        data.add("result", result);
        data.add("shouldSave", gson.toJsonTree(pending.subList(0, end)));
        data.addProperty("done", done);
        return envelope(SUCCESS, "success", data);
    }

    /**
     * Parse code for the parse page: it asks the page's bridge for the video file of that id on the
     * file host, or reports that there is none.
     */
    private String parseJs(Map<String, String> query) throws IOException {
        JsonObject videos = JsonParser.parseString(read("videos.json")).getAsJsonObject();
        JsonElement vid = videos.getAsJsonObject("videos").get(query.get("videoId"));
        JsonObject invoking = new JsonObject();
        invoking.addProperty("module", "detailView");
        JsonArray params = new JsonArray();
        if (vid != null && new File(dir, "files/" + vid.getAsString()).isFile()) {
            invoking.addProperty("method", "downloadVideoFile");
            params.add(videos.get("host").getAsString() + vid.getAsString());
        } else {
            invoking.addProperty("method", "parseVideoFailure");
        }
        invoking.add("params", params);
        JsonObject data = new JsonObject();
        data.addProperty("code", "prompt(" + gson.toJson(invoking.toString()) + ");");
        return envelope(SUCCESS, "success", data);
    }

    /**
     * Creates or finds the user of that openid; each login gets a fresh token and keeps the name and
     * avatar sent.
     */
    private synchronized String login(Map<String, String> query) {
        String openid = query.get("openid");
        if (openid == null || openid.isEmpty()) {
            return envelope(1001, "缺少openid", null);
        }
        JsonObject user = users.get(openid);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("prison", "");
            users.put(openid, user);
        }
        user.addProperty("token", UUID.randomUUID().toString());
        user.addProperty("username", query.get("name"));
        user.addProperty("avatar", query.get("avatarUrl"));
        return envelope(SUCCESS, "success", user);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(dir, "files" + exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            reply(exchange, 404, "");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        int from = 0;
        int to = bytes.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            from = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(bounds[1]));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        exchange.sendResponseHeaders(range == null ? 200 : 206, to < from ? -1 : to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, from, Math.max(0, to - from + 1));
        }
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
