package com.bridera.lockersuit.ui.mainpage;

import android.content.Context;
import android.view.View;

/**
 * Builds the views that the main page shows.
 */
public class ViewBuilder {

    public static TimeWeatherPanel createTimeWeatherPanel(Context context, boolean showWeather) {
        return new TimeWeatherPanel(context, showWeather);
    }

    /**
     * The one-tap clean page, opened over the lock screen. It comes with the Junk issue; until
     * OneKeyClearView builds (it needs the ads issue's NativeAdController) there is none and null
     * is returned (README).
     */
    public static View createCleanView(Context context) {
        /*
        OneKeyClearView view = new OneKeyClearView(context);
        view.setNavigation(LockerManager.getInstance().getController());
        return view;
        */
        return null;
    }
}
