package com.bridera.lockersuit.ui.mainpage;

import android.content.Context;
import android.view.View;

import com.bridera.lockersuit.ui.OneKeyClearView;

/**
 * Builds the views that the main page shows.
 */
public class ViewBuilder {

    public static TimeWeatherPanel createTimeWeatherPanel(Context context, boolean showWeather) {
        return new TimeWeatherPanel(context, showWeather);
    }

    /**
     * The one-tap clean page, opened over the lock screen.
     */
    public static View createCleanView(Context context) {
        OneKeyClearView view = new OneKeyClearView(context);
        // LockerManager must already hold its controller; the clean page navigates through it.
        view.setNavigation(LockerManager.getInstance().getController());
        return view;
    }
}
