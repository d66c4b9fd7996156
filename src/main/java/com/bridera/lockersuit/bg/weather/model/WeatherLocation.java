package com.bridera.lockersuit.bg.weather.model;

/**
 * A saved city (a row of the weatherLoc table). The default row is the located city, which
 * follows the location; the user-set row is the selected city; a gps city was found by a real
 * location fix.
 */
public class WeatherLocation {
    /**
     * Row id in the weatherLoc table.
     */
    private long id;
    private String cityName;
    private String yahooCityName;
    private String woeid;
    /**
     * Nothing here keeps the three flags apart. Each is set on its own, so a row can be the
     * default and a gps city at once.
     */
    private boolean isDefault;
    private boolean userSet;
    private boolean gpsCity;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getYahooCityName() {
        return yahooCityName;
    }

    public void setYahooCityName(String yahooCityName) {
        this.yahooCityName = yahooCityName;
    }

    public String getWoeid() {
        return woeid;
    }

    public void setWoeid(String woeid) {
        this.woeid = woeid;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isUserSet() {
        return userSet;
    }

    public void setUserSet(boolean userSet) {
        this.userSet = userSet;
    }

    public boolean isGpsCity() {
        return gpsCity;
    }

    public void setGpsCity(boolean gpsCity) {
        this.gpsCity = gpsCity;
    }
}
