/*
 * Shows today's humidity as a row of digit images plus a word description, or a no-data view
 * instead. The constructor inflates the layout and binds; bind sets the visibility of every part
 * on each call, so the card can be rebound to new weather.
 */
package com.bridera.locker;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;

public class HumidityCard implements WeatherCard2 {

    private View rootView;

    public HumidityCard(CurrentWeather currentWeather) {
        rootView = LayoutInflater.from(GlobalConfig.getContext()).inflate(R2.layout.humidity_item_layout, null);
        bind(currentWeather);
    }

    @Override
    public void bind(CurrentWeather currentWeather) {
        LinearLayout humidityRoot = (LinearLayout) rootView.findViewById(R2.Id.humidity_area);
        View unitTv = rootView.findViewById(R2.Id.unit_tv);
        View percentIv = rootView.findViewById(R2.Id.icon);
        View noData = rootView.findViewById(R2.Id.nodata_tv);
        TextView humidityTTVV = (TextView) rootView.findViewById(R2.Id.rain_desc);
        // Data counts only if it was fetched on the current day, as DateUtils.isSameDay judges it;
        // older or missing weather shows the no-data view.
        if (currentWeather != null && DateUtils.isSameDay(currentWeather.getFetchTime(), System.currentTimeMillis())) {
            humidityRoot.setVisibility(View.VISIBLE);
            unitTv.setVisibility(View.VISIBLE);
            percentIv.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            String tmp = currentWeather.getHumidityValue();

            // Digits and the decimal point become images sized by two dimension resources; other
            // characters are dropped.
            WeatherUtils.showNumberImages(humidityRoot, tmp, (int) GlobalConfig.getContext().getResources().getDimension(R2.Dimen.smal_num_w), (int) GlobalConfig.getContext().getResources().getDimension(R2.Dimen.smal_num_h));

            humidityTTVV.setVisibility(View.VISIBLE);
            try {
                String[] array = GlobalConfig.getContext().getResources().getStringArray(R.array.humidity_desc);
                // Integer.valueOf throws for text that isn't a whole number, such as 55.5; the
                // catch then leaves the description visible with its previous text.
                int humidity = Integer.valueOf(tmp);
                // Bands: above 70 uses entry 3, 41 to 70 entry 2, 21 to 40 entry 1, 20 or less
                // entry 0; e.g. 55 picks entry 2.
                if (humidity > 70) {
                    humidityTTVV.setText(array[3]);
                } else if (humidity > 40) {
                    humidityTTVV.setText(array[2]);
                } else if (humidity > 20) {
                    humidityTTVV.setText(array[1]);
                } else {
                    humidityTTVV.setText(array[0]);
                }
            } catch (Throwable ex) {

            }
        } else {
            humidityRoot.setVisibility(View.GONE);
            unitTv.setVisibility(View.GONE);
            percentIv.setVisibility(View.GONE);
            humidityTTVV.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);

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
