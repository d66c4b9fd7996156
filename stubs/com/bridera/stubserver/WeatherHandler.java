package com.bridera.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the weather forecast query (/v1/public/yql, XML): answers
 * "select * from weather.forecast where woeid = N" with that city's weather from
 * data/weather/cities.txt, the forecast days dated from today; an unknown woeid gets empty results.
 */
public class WeatherHandler implements HttpHandler {

    /** The cities of the data file, each split into its fields. */
    static List<String[]> cities() throws IOException {
        List<String[]> cities = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(LocalServer.DATA, "weather/cities.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.length() > 0 && !line.startsWith("#")) {
                cities.add(line.split("\\|"));
            }
        }
        return cities;
    }

    /** The decoded value of a query parameter, or "" when the request has none. */
    static String parameter(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher woeid = Pattern.compile("woeid\\s*=\\s*(\\d+)").matcher(parameter(exchange, "q"));
        String[] city = null;
        if (woeid.find()) {
            for (String[] c : cities()) {
                if (c[0].equals(woeid.group(1))) {
                    city = c;
                }
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<query yahoo:count=\"")
                .append(city == null ? 0 : 1).append("\" xmlns:yahoo=\"http://www.yahooapis.com/v1/base.rng\"><results>");
        if (city != null) {
            Calendar day = Calendar.getInstance();
            SimpleDateFormat now = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm a z", Locale.US);
            xml.append("<channel xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\">")
                    .append("<yweather:units distance=\"mi\" pressure=\"in\" speed=\"mph\" temperature=\"F\"/>")
                    .append("<title>Weather - ").append(city[2]).append("</title><ttl>60</ttl>")
                    .append("<yweather:location city=\"").append(city[1]).append("\"/>")
                    .append("<yweather:wind direction=\"").append(city[10]).append("\" speed=\"").append(city[9]).append("\"/>")
                    .append("<yweather:atmosphere humidity=\"").append(city[7]).append("\" visibility=\"").append(city[8]).append("\"/>")
                    .append("<yweather:astronomy sunrise=\"").append(city[11]).append("\" sunset=\"").append(city[12]).append("\"/>")
                    .append("<item><yweather:condition code=\"").append(city[5]).append("\" date=\"").append(now.format(day.getTime()))
                    .append("\" temp=\"").append(city[4]).append("\" text=\"").append(city[6]).append("\"/>");
            SimpleDateFormat date = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.US);
            for (String forecast : city[13].split(",")) {
                String[] f = forecast.split("/");
                xml.append("<yweather:forecast code=\"").append(f[2]).append("\" date=\"").append(date.format(day.getTime()))
                        .append("\" day=\"").append(weekday.format(day.getTime())).append("\" high=\"").append(f[1])
                        .append("\" low=\"").append(f[0]).append("\" text=\"").append(f[3]).append("\"/>");
                day.add(Calendar.DAY_OF_YEAR, 1);
            }
            xml.append("</item></channel>");
        }
        xml.append("</results></query>");
        LocalServer.reply(exchange, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }
}
