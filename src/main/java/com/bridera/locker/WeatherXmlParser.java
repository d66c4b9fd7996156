/*
 * Turns a parsed weather-feed DOM into a CurrentWeather by reading named attributes from the
 * yweather elements under the root. Each lookup takes the first matching element, so the first
 * forecast element supplies today's low and high, while getForecasts builds DayForecast objects
 * from the second element onward. A missing element, a missing attribute or a malformed number
 * throws inside parseWeather, whose catch turns it into a null result.
 */
package com.bridera.locker;

import com.bridera.lockersuit.bg.weather.model.CurrentWeather;
import com.bridera.lockersuit.bg.weather.model.DayForecast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WeatherXmlParser {

	/**
	 * Throws if the tag is absent, because item(0) is then null, or if its text is not an integer;
	 * the exception reaches the catch in parseWeather.
	 */
	private static int getElementInt(Element element, String tagName) {
		return Integer.parseInt(element.getElementsByTagName(tagName).item(0).getTextContent());
	}

	/**
	 * Reads the attribute from the first element with that tag. A null attribute map gives null,
	 * but a missing tag or a missing attribute ends in a NullPointerException, because item(0) or
	 * getNamedItem returns null.
	 */
	private static String getAttributeValue(Element element, String tagName, String attribute) {
		NamedNodeMap nnm = element.getElementsByTagName(tagName).item(0).getAttributes();
		if (nnm == null) {
			return null;
		}
		Node nodeAttr = nnm.getNamedItem(attribute);
		String attrValue = nodeAttr.getNodeValue();
		return attrValue;
	}

	private static int getAttributeInt(Element element, String tagName, String attribute) throws NumberFormatException {
		String attrValue = getAttributeValue(element, tagName, attribute);
		// An empty or null value maps to -1, so a wind direction of "" gives -1; text that is not
		// an integer still throws NumberFormatException.
		if (attrValue != null && !attrValue.equals("")) {
			return Integer.parseInt(attrValue);
		} else {
			return -1;
		}
	}

	// the first forecast node is skipped
	private static List<DayForecast> getForecasts(Element element, String fo) {
		List<DayForecast> result = new ArrayList<DayForecast>();
		NodeList nl = element.getElementsByTagName(fo);
		// With zero or one forecast element the list stays empty; with six, items 1 to 5 become
		// five DayForecast entries. Null items are skipped.
		if (nl != null && nl.getLength() > 1) {
			for (int i = 1; i < nl.getLength(); ++i) {
				Node forecast = nl.item(i);
				if (forecast == null) {
					continue;
				}
				DayForecast weatherForecast = new DayForecast(forecast);
				result.add(weatherForecast);
			}
		}
		return result;
	}

	public static CurrentWeather parseWeather(Document doc) {
		CurrentWeather result = null;
		if (doc == null) {
			return result;
		} else {
			try {
				Element mainElement = doc.getDocumentElement();
				mainElement.normalize();
				String city = getAttributeValue(mainElement, "yweather:location", "city");
				String strFetchDate = getAttributeValue(mainElement, "yweather:condition", "date");
				String strDescription = getAttributeValue(mainElement, "yweather:condition", "text");
				int iCode = getAttributeInt(mainElement, "yweather:condition", "code");
				String temp = getAttributeValue(mainElement, "yweather:condition", "temp");
				// These lookups take the first forecast element, which is the one getForecasts
				// leaves out of the list.
				String tempLow = getAttributeValue(mainElement, "yweather:forecast", "low");
				String tempHigh = getAttributeValue(mainElement, "yweather:forecast", "high");
				String strUnit = getAttributeValue(mainElement, "yweather:units", "temperature");
				String strSunrise = getAttributeValue(mainElement, "yweather:astronomy", "sunrise");
				String strSunset = getAttributeValue(mainElement, "yweather:astronomy", "sunset");

				String humidity = getAttributeValue(mainElement, "yweather:atmosphere", "humidity");
				String windSpeed = getAttributeValue(mainElement, "yweather:wind", "speed");
				int windDirection = getAttributeInt(mainElement, "yweather:wind", "direction");
				String unitSpeed = getAttributeValue(mainElement, "yweather:units", "speed");
				// Records the local clock at parse time, not the feed's condition date.
				long fetchTime = System.currentTimeMillis();
				// The first ttl element's text must be an integer; if it is missing or
				// non-numeric, the whole parse returns null.
				int ttl = getElementInt(mainElement, "ttl");

				String strDistance = getAttributeValue(mainElement, "yweather:units", "distance");
				String strVisibility = getAttributeValue(mainElement, "yweather:atmosphere", "visibility");

				List<DayForecast> forecasts = getForecasts(mainElement, "yweather:forecast");

				result = new CurrentWeather(city, strFetchDate, strDescription, iCode, temp, tempLow, tempHigh, strUnit, humidity, windSpeed, windDirection, unitSpeed, fetchTime, ttl, strSunrise, strSunset, strDistance, strVisibility, forecasts);
			} catch (Exception e) {
			}
			// Still null whenever any lookup above threw, so callers must handle a null
			// CurrentWeather for incomplete feeds.
			return result;
		}
	}
}
