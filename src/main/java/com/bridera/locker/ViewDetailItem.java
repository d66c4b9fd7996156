/*
 * Wraps a ready-made view of fixed height as a detail row whose title is hidden and whose bind and
 * onBound do nothing, so its content never changes with weather data.
 */
package com.bridera.locker;

import android.view.View;

import com.bridera.lockersuit.bg.weather.model.WeatherModel;

public class ViewDetailItem implements DetailItem {

    private View view;

    private int height;

    public ViewDetailItem(View view,int height) {
        this.view = view;
        this.height = height;
    }

    @Override
    public boolean isTitleHidden() {
        // WeatherInfoView takes a hidden title at list index 1 as the mark of its inserted ad row.
        return true;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void bind(WeatherModel wm) {

    }

    @Override
    public void onBound() {

    }

    @Override
    public View getView() {
        return view;
    }
}
