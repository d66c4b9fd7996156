/*
 * Builds the weather card and tells its caller, through WeatherCallback.onCompleted, when the card
 * should be shown. The constructor loads cached weather and registers a status listener. Either
 * path stores the result in weather and, when shouldShowWeather passes, posts handler message 1,
 * which runs the callback and sets refreshed. inflateView binds the views from whatever weather is
 * held at that moment, and unregisterListener detaches the listener from the manager.
 */
package com.bridera.locker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;
import com.bridera.lockersuit.utils.PreferenceCache;

import java.util.Calendar;
import java.util.Date;

/**
 * Weather page
 */
public class WeatherCard {

    public interface WeatherCallback {
        void onCompleted();
    }

    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    private WeatherManager2 weatherManager;
    private CurrentWeather weather;
    private ImageView iconView;
    private TextView cityView;
    private TextView tempView;
    private TextView tempUnitView;
    private TextView highView;
    private TextView lowView;
    private TextView eventView;
    private TextView eventDescView;
    private WeatherCallback callback;
    private boolean refreshed = false;
    /**
     * Only status 0 triggers a reload, and once refreshed is set, later loads update weather
     * without notifying the caller again.
     */
    private WeatherListener weatherListener = new WeatherListener() {
        @Override
        public void onStatusChanged(int response) {
            if (response == 0) {
                weatherManager.loadWeather(new com.bridera.locker.WeatherCallback() {
                    @Override
                    public void onWeatherLoaded(CurrentWeather weatherFromCache) {
                        weather = weatherFromCache;
                        if (!refreshed && shouldShowWeather()) {
                            // Removing before sending collapses a burst of loads into one pending
                            // callback.
                            handler.removeMessages(1);
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
            }
        }
    };
    /**
     * Runs on the creating thread's Looper; callback must not be null when a message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    callback.onCompleted();
                    refreshed = true;
                    break;
            }
        }
    };

    /**
     * Needs rootView, so it works only after inflateView has inflated the layout.
     */
    private void bindViews() {
        iconView = (ImageView) rootView.findViewById(R.id.weather_icon);
        cityView = (TextView) rootView.findViewById(R.id.city_tv);
        tempView = (TextView) rootView.findViewById(R.id.temp_tv);
        tempUnitView = (TextView) rootView.findViewById(R.id.temp_tv_unit);
        highView = (TextView) rootView.findViewById(R.id.temp_high_tv);
        lowView = (TextView) rootView.findViewById(R.id.temp_low_tv);
        eventView = (TextView) rootView.findViewById(R.id.event_tv);
        eventDescView = (TextView) rootView.findViewById(R.id.event_desc_tv);
    }

    private void refreshViews() {
        // With no weather yet, the views keep their layout defaults.
        if (weather != null) {
            // The condition code is turned into a string key for the small-icon map.
            iconView.setImageResource(WeatherUtils.smallIcons.get(weather.getConditionCode() + ""));
            cityView.setText(weather.getCity());

            // The unit defaults to centi when it is unset; any other stored string makes isCenti
            // false.
            boolean isCenti = PreferenceCache.getInstance().getString("temperature_unit", "centi")
                    .equals("centi");
            WeatherUtils.TempValue tempValue = new WeatherUtils.TempValue(isCenti, weather.getTemp());
            tempView.setText(tempValue.value);
            // The degree sign is added here; TempValue supplies the number and the unit text.
            tempUnitView.setText(" \u00B0" + tempValue.unit);

            WeatherUtils.TempValue highValue = new WeatherUtils.TempValue(isCenti, weather.getTempHigh());
            highView.setText(highValue.value + " \u00B0" + highValue.unit);

            WeatherUtils.TempValue lowValue = new WeatherUtils.TempValue(isCenti, weather.getTempLow());
            lowView.setText(lowValue.value + " \u00B0" + lowValue.unit);

            bindEvent();
        }
    }

    private void bindEvent() {
        WeatherUtils.EventInfo eventInfo = WeatherUtils.buildEventInfo(context, weather);
        eventView.setText(eventInfo.title);
        eventDescView.setText(eventInfo.description);
        eventView.setCompoundDrawablesWithIntrinsicBounds(eventInfo.icon, null, null, null);
    }

    /**
     * Passes only when the local hour is 6 to 11, the stored last-shown time falls on a different
     * day of year, weather is loaded, and DateUtils.isSameDay holds for its fetch time and now.
     * For example, at 13:05 or 05:59 it fails at the first check.
     */
    private boolean shouldShowWeather() {
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        if (hourOfDay >= 12 || hourOfDay < 6) {
            return false;
        }

        long lastShownTime = PreferenceCache.getInstance().getLong(
                "weather_card_show_time", 0l);
        Calendar lastShownCalendar = Calendar.getInstance();
        lastShownCalendar.setTime(new Date(lastShownTime));
        if (calendar.get(Calendar.DAY_OF_YEAR) == lastShownCalendar
                .get(Calendar.DAY_OF_YEAR)) {
            return false;
        }

        if (weather == null) {
            return false;
        }

        boolean isFresh = DateUtils.isSameDay(weather.getFetchTime(),
                System.currentTimeMillis());
        return isFresh;
    }

    public WeatherCard(Context context, WeatherCallback callback) {
        this.context = context;
        weatherManager = WeatherManagerProvider.getInstance(context);
        inflater = LayoutInflater.from(context);
        this.callback = callback;
        // Weather loaded here is stored for refreshViews and, unlike the listener path, notifies
        // the caller without checking refreshed.
        weatherManager.loadWeather(new com.bridera.locker.WeatherCallback() {
            @Override
            public void onWeatherLoaded(CurrentWeather weatherFromCache) {
                weather = weatherFromCache;
                if (shouldShowWeather()) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                }
            }
        });
        weatherManager.addListener(weatherListener);
    }

    public View inflateView() {
        // Each call inflates a new tree and rebinds every view field to it, so buildInfoGroup
        // reads from the latest one.
        rootView = inflater.inflate(R.layout.item_weather_info, null);
        bindViews();
        refreshViews();
        return rootView;
    }

    public ShakeViewGroup buildInfoGroup() {
        View[] views = new View[]{
                rootView.findViewById(R.id.left_button),
                rootView.findViewById(R.id.right_button),
                rootView.findViewById(R.id.main_info)
        };
        return new ShakeViewGroup(views);
    }

    /**
     * Pairs with the addListener call in the constructor.
     */
    public void unregisterListener() {
        weatherManager.removeListener(weatherListener);
    }
}
