/*
 * Receives the cached weather that loadWeather reads on a pool thread.
 */
package com.bridera.locker;

import com.bridera.lockersuit.bg.weather.model.CurrentWeather;

public interface WeatherCallback {
    void onWeatherLoaded(CurrentWeather weather);
}
