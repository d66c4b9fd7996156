/*
 * Turns a parsed weather XML document into a WeatherInfo. Each field comes from the first matching
 * element's text or attribute, and every forecast element after the first becomes a ForecastInfo.
 * Any exception raised by a missing element, a missing attribute or a bad number is caught in
 * parseWeather, which then returns null.
 */
package com.bridera.locker;

import com.bridera.lockersuit.bg.weather.model.ForecastInfo;
import com.bridera.lockersuit.bg.weather.model.WeatherInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WeatherParser {

    private static int getTagInt(Element root, String tag) {
        Node ele = root.getElementsByTagName(tag).item(0);
        // item(0) is null when the tag is absent, so getTextContent throws. The same holds in
        // getTagAttribute, where a missing attribute also throws at getNodeValue.
        String value = ele.getTextContent();
        return Integer.parseInt(value);
    }

    private static String getTagAttribute(Element root, String tag, String attribute) {
        Node ele = root.getElementsByTagName(tag).item(0);

        NamedNodeMap attrs = ele.getAttributes();
        if (attrs == null)
            return null;

        Node attr = attrs.getNamedItem(attribute);

        String value = attr.getNodeValue();
        return value;
    }

    private static int getTagAttributeInt(Element root, String tag, String attribute) throws NumberFormatException {
        String value = getTagAttribute(root, tag, attribute);
        // A null or empty attribute value maps to -1, while non-numeric text still throws
        // NumberFormatException.
        if (value == null || value.equals("")) {
            return -1;
        }
        int rst = Integer.parseInt(value);
        return rst;
    }

    private static List<ForecastInfo> getForecasts(Element root, String tag) {

        List<ForecastInfo> rst = new ArrayList<ForecastInfo>();
        NodeList children = root.getElementsByTagName(tag);
        // Fewer than two matches give an empty list; with three forecast elements, items 1 and 2
        // become the two entries.
        if (children == null || children.getLength() <= 1)
            return rst;

        // the first matching element is skipped
        for (int i = 1; i < children.getLength(); ++i) {
            Node child = children.item(i);
            if (child == null) {
                continue;
            }

            rst.add(new ForecastInfo(child));

        }

        return rst;
    }

    public static WeatherInfo parseWeather(Document doc) {
        if (doc == null) {
            return null;
        }

        WeatherInfo weather = null;

        try {
            Element root = doc.getDocumentElement();
            root.normalize();

            // The low and high fields come from the first forecast element, the one getForecasts
            // leaves out. The save time is the moment of parsing, which isStale and isExpiredFor
            // later measure from.
            weather = new WeatherInfo(getTagAttribute(root, "yweather:location", "city"), getTagAttribute(root, "yweather:condition", "date"), getTagAttribute(root, "yweather:condition", "text"), getTagAttributeInt(root, "yweather:condition", "code"), getTagAttribute(root, "yweather:condition", "temp"), getTagAttribute(root, "yweather:forecast", "low"), getTagAttribute(root, "yweather:forecast", "high"), getTagAttribute(root, "yweather:units", "temperature"), getTagAttribute(root, "yweather:atmosphere", "humidity"), getTagAttribute(root, "yweather:wind", "speed"), getTagAttributeInt(root, "yweather:wind", "direction"), getTagAttribute(root, "yweather:units", "speed"), System.currentTimeMillis(), getTagInt(root, "ttl"), getTagAttribute(root, "yweather:astronomy", "sunrise"), getTagAttribute(root, "yweather:astronomy", "sunset"), getForecasts(root, "yweather:forecast")

            );

        } catch (Exception e) {
        }

        return weather;
    }
}
