/*
 * Contract for one weather detail row: its view, height, title visibility, and binding to weather
 * data.
 */
package com.bridera.locker;

import android.view.View;

import com.bridera.lockersuit.bg.weather.model.WeatherModel;

public interface DetailItem {
    public boolean isTitleHidden();

    public int getHeight();

    public void bind(WeatherModel wm);

    public void onBound();

    public View getView();
}
