package com.bridera.lockersuit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.bridera.locker.BaseWeatherCardView;

/**
 * The weather detail page on its own, opened from the weather notification, the launcher
 * shortcut and ACTION_OPEN_WEATHER_DETAIL; the city setting opens the city search.
 */
public class WeatherDetailActivity extends Activity {
    public static final String EXTRA_LAUNCH_FROM = "launch_from";
    public static final int LAUNCH_FROM_SHORTCUT = 1;

    private BaseWeatherCardView detailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the page show over the lock screen when opened from the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        detailView = new BaseWeatherCardView(this) {
            @Override
            public void onAdClicked() {
                // A tapped ad ends this page.
                finish();
            }

            @Override
            public void onSettingClicked() {
                startActivity(new Intent(WeatherDetailActivity.this, LockerSettingsActivity.class));
            }

            @Override
            public void onCitySettingClicked() {
                startActivity(new Intent(WeatherDetailActivity.this, CityActivity.class));
            }
        };
        setContentView(detailView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bound again on each return, as the unit may have changed in the settings
        detailView.refresh();
        // Told it is shown only after the refresh, so it shows fresh data.
        detailView.onShow();
    }

    @Override
    protected void onPause() {
        // Hidden before super.onPause, pairing with onShow in onResume.
        detailView.onHide();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the card before the activity goes.
        detailView.onDestroy();
        super.onDestroy();
    }
}
