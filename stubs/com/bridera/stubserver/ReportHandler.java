package com.bridera.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the report server. POST /report/channel?product=N takes a product's channel info,
 * POST /report/entries?product=N its report entries, one a line; both are kept here. The answer is
 * "0" for a product listed in data/reports/products.txt, else "1" and nothing is kept.
 */
public class ReportHandler implements HttpHandler {

    private static final Map<String, List<String>> KEPT = new HashMap<String, List<String>>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String kind = exchange.getRequestURI().getPath().substring("/report/".length());
        String query = exchange.getRequestURI().getQuery();
        String product = query != null && query.startsWith("product=") ? query.substring(8) : "";
        if (!"POST".equals(exchange.getRequestMethod()) || !(kind.equals("channel") || kind.equals("entries"))) {
            LocalServer.reply(exchange, 404, null, null);
            return;
        }
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            lines.add(line);
        }
        String code = "1";
        if (Files.readAllLines(new File(LocalServer.DATA, "reports/products.txt").toPath()).contains(product)) {
            synchronized (KEPT) {
                List<String> kept = KEPT.get(kind + product);
                if (kept == null) {
                    KEPT.put(kind + product, kept = new ArrayList<String>());
                }
                kept.addAll(lines);
            }
            code = "0";
        }
        LocalServer.reply(exchange, 200, "text/plain", code.getBytes(StandardCharsets.UTF_8));
    }

    /** What the server kept of the given kind ("channel" or "entries") for the product. */
    public static List<String> kept(String kind, int product) {
        synchronized (KEPT) {
            List<String> kept = KEPT.get(kind + product);
            return kept == null ? new ArrayList<String>() : new ArrayList<String>(kept);
        }
    }
}
