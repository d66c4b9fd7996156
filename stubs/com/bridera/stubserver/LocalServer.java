package com.bridera.stubserver;

import com.bridera.locker.ServerSetting;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the remote servers the app calls (weather, city search, news, video-ad sheet and
 * media, reports, cloud config): one small HTTP server on this machine whose handlers answer from
 * the request and the data files under stubs/data. start() points {@link ServerSetting} at it.
 */
public final class LocalServer {

    /** The folder of the data files the handlers answer from. */
    public static final File DATA = new File(System.getProperty("locker.stubdata", "stubs/data"));

    private static HttpServer server;

    private LocalServer() {
    }

    /** Starts the server on the given port (0 for any free one) once and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            // Each remote service's handler, under the path of the app's URL for it:
            server.createContext("/report/", new ReportHandler());
            // core: the cloud config lists
            server.createContext("/config", new ConfigHandler());
            server.createContext("/ad", new VisualAdHandler());
            // news: the news list, its thumbnails and the trending topics
            server.createContext("/bing/v5.0/news", new NewsHandler());
            server.createContext("/th", new NewsHandler());
            server.createContext("/api/v6/news/trendingtopics", new NewsHandler());
            server.createContext("/v1/public/yql", new WeatherHandler());
            server.createContext("/gossip-gl-location/", new CitySearchHandler());
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(ServerSetting.PROPERTY, base);
        return base;
    }

    /** Writes a reply with the given status and body (null for none). */
    public static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
