/*
 * Holds one weather fetch for a city: current conditions, units, sun times, visibility and a list
 * of day forecasts, all set through the constructor except cityCode, which only has a setter.
 * Getters come in two forms: formatted ones that join a value with its unit, and raw ones that
 * return the stored string. getCurrentSummary compares fetchTime with the device clock and, on the
 * fetch day, summarizes the current reading; on a later day it picks the matching entry of
 * forecasts through getDayOffset. toString dumps every field plus each forecast for logging.
 */
package com.bridera.lockersuit.bg.weather.model;

import com.bridera.locker.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CurrentWeather {
    private String city;

    private String cityCode;

    private String publishTime;

    private String condition;

    private int conditionCode;

    private String temp;

    private String tempLow;

    private String tempHigh;

    private String temperatureUnit;

    /**
     * Stored without a percent sign; getHumidity adds it, while getHumidityValue returns the bare
     * value.
     */
    private String humidity;

    private String windSpeed;

    private int windDegree;

    private String speedUnit;

    /**
     * Epoch milliseconds of the fetch; getCurrentSummary and getDayOffset compare it with the
     * current time, so an older value shifts the summary onto forecast entries.
     */
    private long fetchTime;

    private int ttl;

    private String sunrise;

    private String sunset;

    /**
     * May be null; toString checks for that before listing entries.
     */
    private List<DayForecast> forecasts;

    private String distanceUnit;

    private String visibility;

    public CurrentWeather(String city, String publishTime, String condition, int conditionCode, String temp, String tempLow, String tempHigh,
            String temperatureUnit, String humidity,
            String windSpeed, int windDegree, String speedUnit,
            long fetchTime, int ttl, String sunrise, String sunset, String distanceUnit, String visibility, List<DayForecast>
            forecasts) {
        this.distanceUnit = distanceUnit;
        this.visibility = visibility;
        this.city = city;
        this.publishTime = publishTime;
        this.condition = condition;
        this.conditionCode = conditionCode;

        this.humidity = humidity;
        this.windSpeed = windSpeed;
        this.windDegree = windDegree;
        this.speedUnit = speedUnit;
        this.fetchTime = fetchTime;

        this.temp = temp;
        this.tempLow = tempLow;
        this.tempHigh = tempHigh;
        this.temperatureUnit = temperatureUnit;

        this.ttl = ttl;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.forecasts = forecasts;
    }

    public String getCity() {
        return city;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    /**
     * Joins the value, a degree sign and the unit with no spaces, e.g. temp "21" and unit "C" give
     * "21°C"; the low and high getters below follow the same pattern.
     */
    public String getTemperature() {
        return temp + "\u00B0" + temperatureUnit;
    }

    public String getLowTemperature() {
        return tempLow + "\u00B0" + temperatureUnit;
    }

    public String getHighTemperature() {
        return tempHigh + "\u00B0" + temperatureUnit;
    }

    /**
     * A stored "65" is returned as "65%".
     */
    public String getHumidity() {
        return humidity + "%";
    }

    /**
     * Plain concatenation with no separator, e.g. "12" and "mph" give "12mph".
     */
    public String getWind() {
        return windSpeed + speedUnit;
    }

    public int getWindDegree() {
        return windDegree;
    }

    @Override
    public String toString() {
        // Labels are fixed text; the temperature, humidity and wind lines use the formatted
        // getters, so units appear inline.
        final StringBuilder result = new StringBuilder();
        result.append("city : ").append(city).append("\n");
        result.append("气象发布时间 ： ").append(publishTime).append("\n");
        result.append("拉取时间 ： ").append(getFetchTime()).append("\n");
        result.append("condition : ").append(condition).append("\n");
        result.append("conditionCode : ").append(conditionCode).append("\n");
        result.append("temperature : ").append(getTemperature()).append("\n");
        result.append("low : ").append(getLowTemperature()).append(" \n");
        result.append("high : ").append(getHighTemperature()).append("\n");
        result.append("humidity : ").append(getHumidity()).append("\n");
        // Prints, e.g., "wind 12mph at 270", with the degree appended as a bare number.
        result.append("wind ").append(getWind()).append(" at ")
                .append(getWindDegree()).append("\n");
        result.append("ttl : ").append(ttl).append("\n");
        result.append("sunrise : ").append(sunrise).append("\n");
        result.append("sunSet : ").append(sunset).append("\n");
        result.append("visibility : ").append(visibility).append("\n");
        result.append("distanceUnit : ").append(distanceUnit).append("\n");
        result.append("---------------Forecast ------------- \n");
        if (forecasts != null) {
            for (DayForecast forecast : forecasts) {
                result.append(forecast.toString()).append("\n");
            }
        }
        return result.toString();

    }



    public String getPublishTime() {
        return publishTime;
    }

    public String getCondition() {
        return condition;
    }

    public int getConditionCode() {
        return conditionCode;
    }

    public String getTemp() {
        return temp;
    }

    public String getTempLow() {
        return tempLow;
    }

    public String getTempHigh() {
        return tempHigh;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public String getHumidityValue() {
        return humidity;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public int getTtl() {
        return ttl;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }



    public List<DayForecast> getForecasts() {
        return forecasts;
    }

    public void setForecasts(List<DayForecast> forecasts) {
        this.forecasts = forecasts;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public String getVisibility() {
        return visibility;
    }

    /**
     * Returns null when the fetch is from another day and no usable forecast matches.
     */
    public WeatherSummary getCurrentSummary() {
        WeatherSummary ret = null;
        // On the same calendar day as the fetch, the current code and temperature are used with no
        // forecast attached.
        if (!DateUtils.isSameDay(this.fetchTime, System.currentTimeMillis())) {
            // The first forecast entry stands for the day after the fetch: fetched on day 100 and
            // read on day 102 gives offset 2, so index 1.
            int index = getDayOffset() - 1;
            if (index >= 0 && index < this.forecasts.size()) {
                DayForecast forecast = this.forecasts.get(index);
                try {
                    // Forecast highs and lows are strings; a non-integer value throws
                    // NumberFormatException, which is caught here and leaves the result null.
                    int high = Integer.parseInt(forecast.getHigh());
                    int low = Integer.parseInt(forecast.getLow());
                    // Averages with integer division: high 20 and low 11 give 31 / 2 = 15, stored
                    // as "15".
                    ret = new WeatherSummary(forecast.getConditionCode(), "" + (high + low) / 2, forecast);
                } catch (NumberFormatException e) {
                }
            }
        } else {
            ret = new WeatherSummary(conditionCode, temp, null);
        }
        return ret;
    }

    /**
     * Difference in DAY_OF_YEAR between now and the fetch time, both in the default time zone; a
     * fetch made yesterday gives 1.
     */
    public int getDayOffset() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(getFetchTime()));
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
    }

}
