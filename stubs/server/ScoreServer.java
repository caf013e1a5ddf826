/*
 * Stand-in for the game's score server, which cannot be had here: a small HTTP server on a port of
 * this machine that keeps the scores it is sent in memory while it runs. The game reaches it
 * through the JVM settings http.proxyHost and http.proxyPort (see README), so the score URLs in the
 * game stay as they are.
 *
 *   java stubs/server/ScoreServer.java [port]     (8642 when no port is given)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer {
    /**
     * One submitted game: its query fields (game, series, name, score, email, country).
     */
    final List<Map<String, String>> entries = new ArrayList<>();
    HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        start(port);
        System.out.println("score server listening on 127.0.0.1:" + port);
    }

    public static ScoreServer start(int port) throws IOException {
        ScoreServer scores = new ScoreServer();
        scores.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        scores.http.createContext("/backend/scoresubmission.asp", scores::submit);
        scores.http.createContext("/backend/globalhighscore.asp", scores::top);
        scores.http.start();
        return scores;
    }

    /**
     * Stores the submitted game; a score that is not a whole number is refused with 400.
     */
    private void submit(HttpExchange exchange) throws IOException {
        Map<String, String> entry = query(exchange);
        try {
            Integer.parseInt(entry.get("score"));
        } catch (NumberFormatException e) {
            answer(exchange, 400, "score must be a whole number");
            return;
        }
        synchronized (entries) {
            entries.add(entry);
        }
        answer(exchange, 200, "OK");
    }

    /**
     * The best `top` scores of the game and series, highest first: name~~score~~name~~score...
     */
    private void top(HttpExchange exchange) throws IOException {
        Map<String, String> wanted = query(exchange);
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (entries) {
            for (Map<String, String> entry : entries)
                if (same(entry, wanted, "game") && same(entry, wanted, "series"))
                    found.add(entry);
        }
        found.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
        int top = wanted.containsKey("top") ? Integer.parseInt(wanted.get("top")) : 10;
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < Math.min(top, found.size()); i++) {
            if (i > 0)
                body.append("~~");
            body.append(found.get(i).get("name")).append("~~").append(found.get(i).get("score"));
        }
        answer(exchange, 200, body.toString());
    }

    private static boolean same(Map<String, String> entry, Map<String, String> wanted, String field) {
        return String.valueOf(entry.get(field)).equals(String.valueOf(wanted.get(field)));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0)
                    fields.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        return fields;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
