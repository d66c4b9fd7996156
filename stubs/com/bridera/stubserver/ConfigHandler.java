package com.bridera.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the cloud config server. GET /config?type=T&action=N answers the config list of
 * action N, the "name=value" lines of data/core/N.dat; an action without a file gets 404.
 */
public class ConfigHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String action = null;
        for (String part : query == null ? new String[0] : query.split("&")) {
            if (part.startsWith("action=")) {
                action = part.substring("action=".length());
            }
        }
        File list = action != null && action.matches("\\d+") ? new File(LocalServer.DATA, "core/" + action + ".dat") : null;
        if (list == null || !list.isFile()) {
            LocalServer.reply(exchange, 404, null, null);
            return;
        }
        LocalServer.reply(exchange, 200, "text/plain; charset=utf-8", Files.readAllBytes(list.toPath()));
    }
}
