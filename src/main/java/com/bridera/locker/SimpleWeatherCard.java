/*
 * Wraps a caller-supplied view and order as a card that is always visible and ignores weather
 * updates.
 */
package com.bridera.locker;

import android.view.View;

import com.bridera.lockersuit.bg.weather.model.CurrentWeather;

public class SimpleWeatherCard implements WeatherCard2 {

    private View view;
    private int order;

    public SimpleWeatherCard(View view, int order) {
        this.view = view;
        this.order = order;
    }

    /**
     * Binding changes nothing; the view is shown exactly as supplied.
     */
    @Override
    public void bind(CurrentWeather currentWeather) {

    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getOrder() {
        return this.order;
    }
}
