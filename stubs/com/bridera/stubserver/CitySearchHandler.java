package com.bridera.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for the city search (/gossip-gl-location/, XML): lists as {@code <s k=".." d=".."/>}
 * the cities of data/weather/cities.txt whose name starts with, or whose display name holds, the
 * text of the command parameter (case and '_' for ' ' aside).
 */
public class CitySearchHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = WeatherHandler.parameter(exchange, "command").replace('_', ' ').trim().toLowerCase(Locale.US);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<m>");
        if (query.length() > 0) {
            for (String[] city : WeatherHandler.cities()) {
                if (city[1].toLowerCase(Locale.US).startsWith(query) || city[2].toLowerCase(Locale.US).contains(query)) {
                    xml.append("<s k=\"").append(city[1]).append("\" d=\"woeid:").append(city[0]).append(";n:")
                            .append(city[2]).append(";iso:").append(city[3]).append("\"/>");
                }
            }
        }
        xml.append("</m>");
        LocalServer.reply(exchange, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }
}
