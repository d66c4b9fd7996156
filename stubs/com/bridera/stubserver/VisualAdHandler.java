package com.bridera.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the video ad server, under /ad. "/ad?slot=S" answers the sheet data/visualad/S.xml
 * with its media addresses pointed at this server, or 204 when the slot has no sheet;
 * "/ad/media/NAME" answers the media file NAME; "/ad/track/TYPE" counts one tracker request of
 * that type (impression, completion, click).
 */
public class VisualAdHandler implements HttpHandler {

    private static final File DIR = new File(LocalServer.DATA, "visualad");
    private static final Map<String, AtomicInteger> TRACKED = new ConcurrentHashMap<String, AtomicInteger>();

    /** How many tracker requests of the type arrived. */
    public static int trackedCount(String type) {
        AtomicInteger count = TRACKED.get(type);
        return count == null ? 0 : count.get();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if (path.startsWith("/ad/track/")) {
            String type = path.substring("/ad/track/".length());
            TRACKED.putIfAbsent(type, new AtomicInteger());
            TRACKED.get(type).incrementAndGet();
            LocalServer.reply(exchange, 200, null, null);
        } else if (path.startsWith("/ad/media/")) {
            File media = new File(DIR, new File(path).getName());
            if (media.isFile()) {
                LocalServer.reply(exchange, 200, "application/octet-stream", Files.readAllBytes(media.toPath()));
            } else {
                LocalServer.reply(exchange, 404, null, null);
            }
        } else {
            File sheet = new File(DIR, new File(param(query, "slot") + ".xml").getName());
            if (sheet.isFile()) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                String xml = new String(Files.readAllBytes(sheet.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
                LocalServer.reply(exchange, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
            } else {
                LocalServer.reply(exchange, 204, null, null);
            }
        }
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return "";
    }
}
