package com.bridera.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the news service: the news list (/bing/v5.0/news, filtered by category and count),
 * the trending topics (/api/v6/news/trendingtopics, limited by count) and the thumbnails that the
 * news list names (/th?id=name). Answers from stubs/data/news: news.tsv gives each item's age in
 * minutes, so the publish times follow the clock; trending.txt gives one topic a line.
 */
public class NewsHandler implements HttpHandler {

    private static final File DIR = new File(LocalServer.DATA, "news");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/th")) {
            File image = new File(new File(DIR, "thumbs"), new File(String.valueOf(query.get("id"))).getName() + ".png");
            if (image.isFile()) {
                LocalServer.reply(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
            } else {
                LocalServer.reply(exchange, 404, null, null);
            }
            return;
        }
        int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : Integer.MAX_VALUE;
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder json = new StringBuilder("{\"value\":[");
        int n = 0;
        if (path.contains("trendingtopics")) {
            for (String topic : lines("trending.txt")) {
                if (n == count) {
                    break;
                }
                String search = "https://www.bing.com/search?q=" + URLEncoder.encode(topic, "UTF-8");
                json.append(n++ == 0 ? "" : ",").append("{\"name\":").append(quote(topic))
                        .append(",\"webSearchUrl\":").append(quote(search)).append('}');
            }
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.0000000Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String category = query.get("category");
            for (String line : lines("news.tsv")) {
                // minutes ago, category, provider, thumbnail or -, url, title
                String[] f = line.split("\t");
                if (n == count || (category != null && !category.equalsIgnoreCase(f[1]))) {
                    continue;
                }
                json.append(n++ == 0 ? "" : ",").append("{\"name\":").append(quote(f[5]))
                        .append(",\"url\":").append(quote(f[4]))
                        .append(",\"datePublished\":").append(quote(format.format(new Date(System.currentTimeMillis() - Long.parseLong(f[0]) * 60000))));
                if (!f[3].equals("-")) {
                    json.append(",\"image\":{\"thumbnail\":{\"contentUrl\":").append(quote(base + "/th?id=" + f[3] + "&pid=News")).append("}}");
                }
                json.append(",\"provider\":[{\"name\":").append(quote(f[2])).append("}],\"category\":").append(quote(f[1])).append('}');
            }
        }
        LocalServer.reply(exchange, 200, "application/json; charset=utf-8", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> lines(String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(DIR, name).toPath(), StandardCharsets.UTF_8);
        lines.removeIf(line -> line.isEmpty() || line.startsWith("#"));
        return lines;
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
