/*
 * Stand-in for the app's status server (api.example, content-server.example and
 * status-admin.example, which stubs/hosts maps to 127.0.0.1). It serves on 127.0.0.1:80 the
 * statuses, categories, drawer ads and more-apps held in stubs/server/data.json and the pictures
 * in stubs/server/images, answering every path the app requests; repeated slashes in a path are
 * ignored. Likes and ad clicks are counted in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StatusServer {

    private static final int PAGE_LIMIT = 20;
    private static final int POPULAR_LIMIT = 20;
    private static StatusServer running;

    private final File folder = new File("stubs/server");
    private JSONObject data;
    private HttpServer http;
    private final Map<String, Deque<String>> nextAnswers = new HashMap<>();

    /**
     * Starts the server once per class loader; a second start finds it running. Each Robolectric
     * sandbox loads this class anew, so a start stops the one another loader has on the port.
     */
    public static synchronized StatusServer start() throws IOException {
        Object previous = System.getProperties().get(StatusServer.class.getName());
        if (running == null || previous != running.http) {
            StatusServer server = new StatusServer();
            server.reload();
            if (previous instanceof HttpServer) {
                ((HttpServer) previous).stop(0);
            }
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "status-server");
                thread.setDaemon(true);
                return thread;
            }));
            http.start();
            System.getProperties().put(StatusServer.class.getName(), http);
            server.http = http;
            running = server;
        }
        return running;
    }

    /** The data the server answers from; changes show in the next replies. */
    public synchronized JSONObject data() {
        return data;
    }

    /**
     * For the tests of failures: the next requests for the named path get these answers in turn,
     * "drop" closing the connection unanswered, a number sending that status and other text sent
     * as the body.
     */
    public synchronized void answerNext(String name, String... answers) {
        nextAnswers.computeIfAbsent(name, key -> new ArrayDeque<>()).addAll(Arrays.asList(answers));
    }

    /** Reads data.json again, dropping counted likes and clicks, planned answers and any change to data(). */
    public synchronized void reload() throws IOException {
        nextAnswers.clear();
        try {
            data = new JSONObject(new String(Files.readAllBytes(new File(folder, "data.json").toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String planned;
        synchronized (this) {
            planned = nextAnswers.containsKey(name) ? nextAnswers.get(name).poll() : null;
        }
        if ("drop".equals(planned)) {
            exchange.close();
            return;
        } else if (planned != null) {
            boolean status = planned.matches("\\d{3}");
            send(exchange, status ? Integer.parseInt(planned) : 200, "text/plain", (status ? "" : planned).getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            JSONObject reply;
            synchronized (this) {
                switch (name) {
                    case "category_ads_app.php":
                        reply = new JSONObject();
                        reply.putOpt("category", data.optJSONArray("category"));
                        reply.putOpt("ads", data.optJSONArray("ads"));
                        break;
                    case "sms.php":
                        reply = page(statuses(query, false), query);
                        break;
                    case "smsrand.php":
                        reply = page(statuses(query, true), query);
                        break;
                    case "populer.php":
                    case "imagepopularalt.php":
                        reply = popular(statuses(query, false));
                        break;
                    case "refrenceapp.php":
                        reply = new JSONObject().put("apps", data.getJSONArray("apps"));
                        break;
                    case "Like_status.php":
                        JSONObject status = find(data.getJSONArray("statuses"), "st_id", query.get("id"));
                        status.put("st_like", "" + (Integer.parseInt(status.getString("st_like")) + 1));
                        reply = new JSONObject().put("success", "Thanks for Liked this Status").put("like", status.getString("st_like"));
                        break;
                    case "click_ads_app.php":
                        JSONObject ad = find(data.getJSONArray("ads"), "id", query.get("id"));
                        ad.put("clickedcount", ad.getInt("clickedcount") + 1);
                        reply = new JSONObject().put("success", "1").put("clickedcount", ad.getInt("clickedcount"));
                        break;
                    default:
                        reply = null;
                }
            }
            if (reply != null) {
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                File image = new File(new File(folder, "images"), name);
                if (!name.isEmpty() && image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The statuses of the query's mid (and cid, when given), newest first; featured ones only for smsrand. */
    private List<JSONObject> statuses(Map<String, String> query, boolean featuredOnly) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = data.getJSONArray("statuses");
        for (int i = 0; i < all.length(); i++) {
            JSONObject status = all.getJSONObject(i);
            if (status.getString("mid").equals(query.get("mid"))
                    && (!query.containsKey("cid") || status.getString("cid").equals(query.get("cid")))
                    && (!featuredOnly || status.optBoolean("featured"))) {
                list.add(status);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject status) -> Integer.parseInt(status.optString("st_id"))).reversed());
        return list;
    }

    private static JSONObject page(List<JSONObject> list, Map<String, String> query) throws JSONException {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "" + PAGE_LIMIT));
        int from = Math.min(Math.max(page - 1, 0) * limit, list.size());
        return new JSONObject()
                .put("page", "" + page)
                .put("limit", "" + limit)
                .put("total_rec", "" + list.size())
                .put("data", new JSONArray(list.subList(from, Math.min(from + limit, list.size()))));
    }

    /** The most liked statuses; the reply has no paging fields. */
    private static JSONObject popular(List<JSONObject> list) throws JSONException {
        list.sort(Comparator.comparingInt((JSONObject status) -> Integer.parseInt(status.optString("st_like"))).reversed());
        return new JSONObject().put("data", new JSONArray(list.subList(0, Math.min(POPULAR_LIMIT, list.size()))));
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("no " + key + " " + value);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
