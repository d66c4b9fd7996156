package com.bridera.lockersuit.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.bridera.locker.CurrentWeatherItem;
import com.bridera.locker.WeatherCallback;
import com.bridera.locker.WeatherManagerProvider;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;

/**
 * The weather detail page on its own, opened from the weather notification and the launcher
 * shortcut.
 */
public class WeatherDetailActivity extends Activity {
    public static final String EXTRA_LAUNCH_FROM = "launch_from";
    public static final int LAUNCH_FROM_SHORTCUT = 1;

    private CurrentWeatherItem weatherItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        weatherItem = new CurrentWeatherItem(null);
        setContentView(weatherItem.getView());
        WeatherManagerProvider.getInstance(this).loadCachedWeather(new WeatherCallback() {
            @Override
            public void onWeatherLoaded(final CurrentWeather weather) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weatherItem.bind(weather);
                    }
                });
            }
        });
    }
}
