package com.bridera.lockersuit.ui.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridera.locker.WeatherCallback;
import com.bridera.locker.WeatherListener;
import com.bridera.locker.WeatherManager2;
import com.bridera.locker.WeatherManagerProvider;
import com.bridera.locker.WeatherUtils;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;
import com.bridera.lockersuit.utils.PreferenceCache;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Title of the main page: the time, the date and the current weather, and a charging line. The
 * time follows the minute ticks and the weather each finished fetch while the page is shown.
 */
public class TimeWeatherPanel extends LinearLayout implements PageLifecycle {
    private final TextView timeView;
    private final TextView dateView;
    private final View weatherArea;
    private final ImageView weatherPic;
    private final TextView weatherTemp;
    private final View chargingInfo;
    private final boolean showWeather;
    private final WeatherManager2 weatherManager;
    /**
     * True between onShown and onHidden, so the tick receiver is registered at most once.
     */
    private boolean shown;

    /**
     * ACTION_TIME_TICK arrives once a minute and only to receivers registered at runtime, hence
     * the registration in onShown.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime();
        }
    };

    private final WeatherListener weatherListener = new WeatherListener() {
        @Override
        public void onStatusChanged(int newStatus) {
            // Only status 0 reloads; other statuses leave the shown weather as it is.
            if (newStatus == 0) {
                loadWeather();
            }
        }
    };

    public TimeWeatherPanel(Context context, boolean showWeather) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R2.Layout.time_weather_layout, this);
        timeView = (TextView) findViewById(R2.Id.current_time);
        dateView = (TextView) findViewById(R2.Id.current_date);
        weatherArea = findViewById(R2.Id.weather_area);
        weatherPic = (ImageView) findViewById(R2.Id.weather_pic);
        weatherTemp = (TextView) findViewById(R2.Id.current_weather_temp);
        chargingInfo = findViewById(R2.Id.battery_charge_info_area);
        this.showWeather = showWeather;
        weatherManager = WeatherManagerProvider.getInstance(context);
        // Filled at once so the panel shows no empty text before the first tick.
        updateTime();
    }

    private void updateTime() {
        Date now = new Date();
        // For example 09:05 at five past nine.
        timeView.setText(new SimpleDateFormat("HH:mm").format(now));
        // The day name follows the default locale, e.g. Mon 3/7 for the third of July.
        dateView.setText(new SimpleDateFormat("EEE d/M").format(now));
    }

    /**
     * The cached weather is read on a pool thread; without any the area stays hidden.
     */
    private void loadWeather() {
        weatherManager.loadWeather(new WeatherCallback() {
            @Override
            public void onWeatherLoaded(final CurrentWeather weather) {
                // The callback comes off the main thread, so the views are only touched after
                // post.
                post(new Runnable() {
                    @Override
                    public void run() {
                        showWeather(weather);
                    }
                });
            }
        });
    }

    private void showWeather(CurrentWeather weather) {
        // No weather or no temperature hides the whole area, icon included.
        if (weather == null || weather.getTemp() == null) {
            weatherArea.setVisibility(GONE);
            return;
        }
        // Any stored unit other than centi is passed on as not Celsius.
        boolean isCelsius = PreferenceCache.getInstance().getString("temperature_unit", "centi").equals("centi");
        WeatherUtils.TempValue temp = new WeatherUtils.TempValue(isCelsius, weather.getTemp());
        weatherTemp.setText(temp.value + " \u00b0" + temp.unit);
        // Icons are keyed by the condition code as a string; an unknown code hides only the icon,
        // and the temperature still shows.
        Integer icon = WeatherUtils.smallIcons.get("" + weather.getConditionCode());
        weatherPic.setVisibility(icon == null ? GONE : VISIBLE);
        if (icon != null) {
            weatherPic.setImageResource(icon);
        }
        weatherArea.setVisibility(VISIBLE);
    }

    /**
     * anim fades the line in or out.
     */
    public void showChargingInfo(boolean show, boolean anim) {
        // Clearing first stops a running fade from overriding the visibility set here.
        if (!anim) {
            chargingInfo.clearAnimation();
            chargingInfo.setVisibility(show ? VISIBLE : GONE);
        } else if (show) {
            // Both fades take 300 ms.
            ViewAnimator.show(chargingInfo, 300, null);
        } else {
            ViewAnimator.hide(chargingInfo, 300, null);
        }
    }

    @Override
    public void onShown() {
        if (shown) {
            return;
        }
        shown = true;
        // Ticks were missed while hidden, so the time is refreshed before the next one arrives.
        updateTime();
        getContext().registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        if (showWeather) {
            weatherManager.addListener(weatherListener);
            loadWeather();
        }
    }

    @Override
    public void onHidden() {
        if (!shown) {
            return;
        }
        shown = false;
        // Guarded by shown, because unregistering a receiver that is not registered throws.
        getContext().unregisterReceiver(timeReceiver);
        weatherManager.removeListener(weatherListener);
    }

    @Override
    public void onDestroyed() {
        // Destruction needs the same release as hiding; a second call does nothing.
        onHidden();
    }

    @Override
    public boolean onBackPressed() {
        // The back key is always left to the manager.
        return false;
    }
}
