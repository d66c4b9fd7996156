/*
 * Fills a vertical list of forecast rows, clearing the container on each bind and inflating one
 * row per day into it. Without WeatherInfo it adds seven placeholder rows labelled with weekdays
 * from today onward, with the icon hidden and "--" as the temperature. With data it adds one row
 * per DailyForecast from an offset onward. Each of those rows has a day label, a small icon and
 * high/low text, converted according to the "temperature_unit" preference.
 */
package com.bridera.locker;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;
import com.bridera.lockersuit.bg.weather.model.DailyForecast;
import com.bridera.lockersuit.bg.weather.model.WeatherInfo;
import com.bridera.lockersuit.utils.SdkPreferences;

import java.util.Calendar;
import java.util.List;

public class ForecastView implements DetailItem {
    /**
     * Kept from construction so every bind inflates its rows with the same inflater.
     */
    private LayoutInflater inflater;
    private View rootView;
    private LinearLayout container;

    public ForecastView(WeatherInfo weatherInfo) {
        inflater = LayoutInflater.from(GlobalConfig.getContext());
        rootView = inflater.inflate(R2.Layout.forecast_item_layout, null);
        bind(weatherInfo);
    }

    @Override
    public void bind(WeatherInfo weatherInfo) {
        SdkPreferences sdkPreferences = SdkPreferences.getInstance();
        boolean isCum = sdkPreferences.getString("temperature_unit", "centi").equals("centi");
        container = (LinearLayout) rootView.findViewById(R2.Id.forcast_root_view);
        // Clearing first keeps rebinds from stacking rows: binding twice with seven forecasts
        // leaves seven rows, not fourteen.
        container.removeAllViews();
        if (weatherInfo == null) {
            //清空预览布局
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < 7; i++) {
                View forecastView = inflater.inflate(R2.Layout.forecast_info_item_layout, null);

                ((TextView) forecastView.findViewById(R2.Id.day_tv)).setText(WeatherIcons.getDayName(c
                        .get(Calendar.DAY_OF_WEEK)));
                // Calendar.add rolls over month and year ends, so the labels get seven consecutive
                // DAY_OF_WEEK values; a Saturday start passes 7, 1, 2, 3, 4, 5, 6 to getDayName.
                c.add(Calendar.DAY_OF_YEAR, 1);

                ImageView iconView = (ImageView) forecastView.findViewById(R2.Id.icon_iv);
                iconView.setVisibility(View.GONE);

                ((TextView) forecastView.findViewById(R2.Id.temp_tv)).setText("--");

                container.addView(forecastView);
            }
        } else {
            List<DailyForecast> forecasts = weatherInfo.getForecasts();
            // A non-null WeatherInfo with null forecasts leaves the container empty, with no
            // placeholder rows.
            if (forecasts != null) {
                CurrentWeather current = weatherInfo.getCurrent();

                int forecastOffset = 0;
                // The offset applies only when the current weather has a detail; otherwise rows
                // start at index 0. With five forecasts and an offset of 1, rows come from indexes
                // 1 to 4, and an offset at or past the size adds no rows.
                if (current != null && current.getDetail() != null) {
                    forecastOffset = weatherInfo.getForecastOffset();
                }

                for (int i = forecastOffset; i < forecasts.size(); i++) {
                    DailyForecast dailyForecast = forecasts.get(i);
                    View forecastView = inflater.inflate(R2.Layout.forecast_info_item_layout, null);
                    TextView macroDayView = (TextView) forecastView.findViewById(R2.Id.day_tv);
                    macroDayView.setText(dailyForecast.getDayLabel(GlobalConfig.getContext()));

                    ImageView weatherIconImageView = (ImageView) forecastView.findViewById(R2.Id.icon_iv);
                    weatherIconImageView.setVisibility(View.VISIBLE);
                    weatherIconImageView.setImageResource(WeatherIcons.smallIcons.get("" + dailyForecast.getIconCode()));

                    TextView mTempInfoTextView = (TextView) forecastView.findViewById(R2.Id.temp_tv);

                    WeatherIcons.Temperature lo = new WeatherIcons.Temperature(isCum, dailyForecast.getLowTemp());
                    WeatherIcons.Temperature tmp = new WeatherIcons.Temperature(isCum, dailyForecast.getHighTemp());
                    // High comes first, then low, each followed by a degree sign; unlike
                    // CurrentWeatherView, no unit letter is appended.
                    String temperatureShow = tmp.value + " \u00B0" + " / " + lo.value + " \u00B0";
                    mTempInfoTextView.setText(temperatureShow);


                    container.addView(forecastView);

                }
            }
        }

    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onBound() {

    }

    @Override
    public boolean isTitleHidden() {
        return false;
    }

    @Override
    public int getHeight() {
        return 0;
    }
}
