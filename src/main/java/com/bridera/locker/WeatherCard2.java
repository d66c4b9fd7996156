/*
 * A weather card: a view, a sort order, a visibility flag and rebinding to new weather.
 */
package com.bridera.locker;

import android.view.View;

import com.bridera.lockersuit.bg.weather.model.CurrentWeather;

public interface WeatherCard2 {
    public int getOrder();
    public boolean isVisible();
    public View getView();
    public void bind(CurrentWeather weather);
}
