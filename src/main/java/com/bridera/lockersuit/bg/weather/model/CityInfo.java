package com.bridera.lockersuit.bg.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One city as the city search answers it: the search key as the city name, and the woeid, the
 * display name and the country code read from the reply's description, e.g.
 * "woeid:2151330;n:Beijing, Beijing, China;iso:CN".
 */
public class CityInfo implements Parcelable {
    private String cityName;
    private String woeid;
    private String displayName;
    private String countryCode;

    public CityInfo() {
    }

    /**
     * description must not be null. Fields may come in any order, and a field that is absent
     * leaves its value null. For "woeid:2151330;n:Beijing, Beijing, China;iso:CN" the woeid is
     * "2151330", the display name is "Beijing, Beijing, China" and the country code is "CN".
     */
    public CityInfo(String key, String description) {
        cityName = key;
        for (String field : description.split(";")) {
            int colon = field.indexOf(':');
            // A piece without a colon is skipped. So is a piece with an unknown name.
            if (colon < 0) {
                continue;
            }
            String name = field.substring(0, colon);
            // Only the first colon splits a field, so a value keeps any later colons. Commas also
            // stay, since only ';' splits fields.
            String value = field.substring(colon + 1);
            if (name.equals("woeid")) {
                woeid = value;
            } else if (name.equals("n")) {
                displayName = value;
            } else if (name.equals("iso")) {
                countryCode = value;
            }
        }
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getWoeid() {
        return woeid;
    }

    public void setWoeid(String woeid) {
        this.woeid = woeid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in createFromParcel: cityName, woeid, displayName,
        // countryCode.
        dest.writeString(cityName);
        dest.writeString(woeid);
        dest.writeString(displayName);
        dest.writeString(countryCode);
    }

    public static final Creator<CityInfo> CREATOR = new Creator<CityInfo>() {
        @Override
        public CityInfo createFromParcel(Parcel source) {
            CityInfo info = new CityInfo();
            info.cityName = source.readString();
            info.woeid = source.readString();
            info.displayName = source.readString();
            info.countryCode = source.readString();
            return info;
        }

        @Override
        public CityInfo[] newArray(int size) {
            return new CityInfo[size];
        }
    };
}
