/*
 * A placeholder card: a white view built by ComponentFactory, with no weather content, reported as
 * not visible and at order 0.
 */
package com.bridera.locker;

import android.graphics.Color;
import android.view.View;

import com.bridera.lockersuit.bg.weather.model.CurrentWeather;
import com.bridera.lockersuit.ui.component.ComponentFactory;

public class BlankWeatherCard implements WeatherCard2 {

    private View blankView;

    public BlankWeatherCard(ComponentFactory.Listener group) {
        blankView = ComponentFactory.createView(2, group);
        blankView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Nothing on the blank view depends on weather, so binding does nothing.
     */
    @Override
    public void bind(CurrentWeather currentWeather) {

    }

    @Override
    public View getView() {
        return blankView;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public int getOrder() {
        return 0;
    }
}
