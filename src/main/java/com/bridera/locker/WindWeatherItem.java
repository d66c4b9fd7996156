/*
 * Builds the wind card: when the weather was fetched today, bind draws the wind speed as small
 * number images with its unit text and picks one of four descriptions by speed, otherwise it hides
 * those views and shows a no-data text. The weather passed in is kept in a field, and the views
 * are looked up on every bind.
 */
package com.bridera.locker;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;

public class WindWeatherItem implements WeatherCard2 {
    private View rootView;
    private CurrentWeather weather;

    public WindWeatherItem(CurrentWeather weather) {
        rootView = LayoutInflater.from(GlobalConfig.getContext()).inflate(R2.layout.wind_item_layout, null);
        bind(weather);
    }

    @Override
    public void bind(CurrentWeather weather) {
        this.weather = weather;

        LinearLayout windSpeedArea = (LinearLayout) rootView.findViewById(R2.id.wind_speed_area);
        TextView windSpeedUnit = (TextView) rootView.findViewById(R2.id.wind_speed_unit);
        View imgWindIcon = rootView.findViewById(R2.id.wind_icon);
        View noDataTv = rootView.findViewById(R2.id.nodate_tv);
        TextView windDesc = (TextView) rootView.findViewById(R2.id.wind_desc);

        // Weather from an earlier day is treated as no data.
        final boolean dataFetchedToday = weather != null && DateUtils.isSameDay(weather.getFetchTime(), System.currentTimeMillis());

        if (dataFetchedToday) {
            windSpeedArea.setVisibility(View.VISIBLE);
            windSpeedUnit.setVisibility(View.VISIBLE);
            imgWindIcon.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
            // The number drawn is the wind speed, and the unit text is the speed's unit.
            String windSpeed = weather.getWindSpeed();

            // The raw speed string goes unchanged to the number drawing, at the small number size.
            WeatherUtils.showNumberImages(windSpeedArea, windSpeed, (int) GlobalConfig.getContext().getResources().getDimension(R2.Dimen.smal_num_w), (int) GlobalConfig.getContext().getResources().getDimension(R2.Dimen.smal_num_h));
            windSpeedUnit.setText(weather.getSpeedUnit());

            windDesc.setVisibility(View.VISIBLE);
            try {
                String[] windDescStrings = GlobalConfig.getContext().getResources().getStringArray(R2.array.wind_desc);
                // Bands by whole speed in the weather's own unit: above 52 uses entry 0, 16 to 52
                // entry 1, 5 to 15 entry 2, and 4 or less entry 3, so "20" picks entry 1. A value
                // that is not a whole number, such as "12.5", throws and is swallowed, leaving the
                // previous description text shown.
                int speed = Integer.valueOf(windSpeed);
                if (speed > 52)
                    windDesc.setText(windDescStrings[0]);
                else if (speed > 15)
                    windDesc.setText(windDescStrings[1]);
                else if (speed > 4)
                    windDesc.setText(windDescStrings[2]);
                else
                    windDesc.setText(windDescStrings[3]);
            } catch (Throwable e) {
            }
        } else {
            windSpeedArea.setVisibility(View.GONE);
            windSpeedUnit.setVisibility(View.GONE);
            imgWindIcon.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
            windDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return rootView;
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
