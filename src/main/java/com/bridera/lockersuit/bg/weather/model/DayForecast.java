package com.bridera.lockersuit.bg.weather.model;

import android.content.Context;

import com.bridera.locker.WeatherUtils;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One day of the forecast, read from a yweather:forecast element (day, date, low, high, text,
 * code).
 */
public class DayForecast {
    private String day;
    private String date;
    private String low;
    private String high;
    private String condition;
    private int conditionCode;

    public DayForecast(String day, String date, String low, String high, String condition, int conditionCode) {
        this.day = day;
        this.date = date;
        this.low = low;
        this.high = high;
        this.condition = condition;
        this.conditionCode = conditionCode;
    }

    /**
     * All six attributes must be present. A missing one makes getNamedItem return null and the
     * call on it throws. A code that is not an integer throws NumberFormatException.
     */
    public DayForecast(Node node) {
        NamedNodeMap attributes = node.getAttributes();
        day = attributes.getNamedItem("day").getNodeValue();
        date = attributes.getNamedItem("date").getNodeValue();
        low = attributes.getNamedItem("low").getNodeValue();
        high = attributes.getNamedItem("high").getNodeValue();
        condition = attributes.getNamedItem("text").getNodeValue();
        conditionCode = Integer.parseInt(attributes.getNamedItem("code").getNodeValue());
    }

    public String getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public String getLow() {
        return low;
    }

    public String getHigh() {
        return high;
    }

    public String getCondition() {
        return condition;
    }

    public int getConditionCode() {
        return conditionCode;
    }

    /** The app's short name of the day; a day the feed names otherwise is shown as it came. */
    public String getDayName(Context context) {
        // Each three-letter name starts at a multiple of 3: "Sun" gives 1, "Mon" at index 3 gives
        // 2, "Sat" at index 18 gives 7. A match off that grid, such as "onT" at index 1, is no day
        // name, and the text is kept.
        int index = "SunMonTueWedThuFriSat".indexOf(day);
        return index < 0 || index % 3 != 0 ? day : WeatherUtils.getShortDayName(index / 3 + 1);
    }

    @Override
    public String toString() {
        return day + " " + date + " : " + condition + " (" + conditionCode + ") " + low + " - " + high;
    }
}
