/*
 * Stand-in for the app's station server and the public radio directory, which can't be reached
 * here: a small HTTP server on 127.0.0.1 that answers their requests from stations.tsv, really
 * filtering, sorting and paging it. Tests and the start use it.
 */
package stationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Answers only the paths handled below, from the six-column stations.tsv rows, and gives each
 * station only those six fields, where the public radio directory returns many more per station; a
 * search here reads just name, offset and limit, ignoring every other filter such as countrycode
 * or tag that the directory's search accepts, and keeps file order.
 */
public class StationServer {

    // One station a line: stationuuid, name, favicon, url, country, votes
    private final List<String[]> stations = new ArrayList<>();
    private final HttpServer server;

    public StationServer(int port) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                StationServer.class.getResourceAsStream("stations.tsv"), StandardCharsets.UTF_8))) {
            reader.lines().filter(line -> !line.isEmpty()).forEach(line -> stations.add(line.split("\t", -1)));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Stream<String[]> found;
        if (path.equals("/get-radios")) {
            found = stations.stream().filter(s -> s[4].equals(query.getOrDefault("country", "")));
        } else if (path.startsWith("/json/stations/topvote/")) {
            found = stations.stream().sorted(Comparator.comparingInt((String[] s) -> Integer.parseInt(s[5])).reversed())
                    .limit(Integer.parseInt(path.substring("/json/stations/topvote/".length())));
        } else if (path.equals("/json/stations/search")) {
            String name = query.getOrDefault("name", "").toLowerCase(Locale.ROOT);
            found = stations.stream().filter(s -> s[1].toLowerCase(Locale.ROOT).contains(name))
                    .skip(Integer.parseInt(query.getOrDefault("offset", "0")))
                    .limit(Integer.parseInt(query.getOrDefault("limit", "100000")));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = json(found.collect(Collectors.toList())).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static String json(List<String[]> found) {
        JSONArray array = new JSONArray();
        try {
            for (String[] s : found) {
                array.put(new JSONObject().put("stationuuid", s[0]).put("name", s[1]).put("favicon", s[2])
                        .put("url", s[3]).put("country", s[4]).put("votes", Integer.parseInt(s[5])));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }
}
