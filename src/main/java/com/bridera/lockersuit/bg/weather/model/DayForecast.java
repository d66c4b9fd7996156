package com.bridera.lockersuit.bg.weather.model;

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

    @Override
    public String toString() {
        return day + " " + date + " : " + condition + " (" + conditionCode + ") " + low + " - " + high;
    }
}
