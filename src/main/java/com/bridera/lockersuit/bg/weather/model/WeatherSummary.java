package com.bridera.lockersuit.bg.weather.model;

/**
 * The weather to show for today: a condition code and a temperature, with the day's forecast
 * when the summary was taken from one.
 */
public class WeatherSummary {
    private int conditionCode;
    private String temp;
    /**
     * Null when the summary did not come from a forecast day.
     */
    private DayForecast forecast;

    public WeatherSummary(int conditionCode, String temp, DayForecast forecast) {
        this.conditionCode = conditionCode;
        this.temp = temp;
        this.forecast = forecast;
    }

    public int getConditionCode() {
        return conditionCode;
    }

    public String getTemp() {
        return temp;
    }

    public DayForecast getForecast() {
        return forecast;
    }
}
