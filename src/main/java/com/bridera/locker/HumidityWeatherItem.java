/*
 * Builds the card that shows visibility distance. bind checks whether the weather was fetched
 * today, then draws the distance in kilometres as small number images with a unit label and a
 * randomly chosen description, or hides all of that and shows a no-data text. Views are looked up
 * again on every bind rather than cached.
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

import java.util.Random;

public class HumidityWeatherItem implements WeatherCard2 {
    private View rootView;

    public HumidityWeatherItem(CurrentWeather weather) {
        rootView = LayoutInflater.from(GlobalConfig.getContext()).inflate(R2.layout.humidity_item_layout, null);
        bind(weather);
    }

    @Override
    public void bind(CurrentWeather weather) {
        LinearLayout humidityArea = (LinearLayout) rootView.findViewById(R2.id.humidity_area);
        TextView unitText = (TextView) rootView.findViewById(R2.id.unit_tv);
        ImageView humidityIcon = (ImageView) rootView.findViewById(R2.id.icon);
        View nodateTv = rootView.findViewById(R2.id.nodata_tv);
        TextView rainDesc = (TextView) rootView.findViewById(R2.id.rain_desc);

        // Data from an earlier day counts as missing, the same as a null weather object.
        final boolean dataFetchedToday = weather != null && DateUtils.isSameDay(weather.getFetchTime(), System.currentTimeMillis());

        if (dataFetchedToday) {

            humidityArea.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.VISIBLE);
            humidityIcon.setVisibility(View.VISIBLE);
            humidityIcon.setImageDrawable(GlobalConfig.getContext().getResources().getDrawable(R2.drawable.locker_weather_visibility));
            nodateTv.setVisibility(View.GONE);

            String visibilityStr = weather.getVisibility();  //英里mi   公里km
            String visibilityUnit = weather.getDistanceUnit();
            float visibilityFloat;
            String visibilityString;
            String visibilityDigit;
            try {
                visibilityFloat = Float.parseFloat(visibilityStr);
                if ("mi".equals(visibilityUnit)) {
                    // Miles are converted with a factor of 1.61, so "6" mi becomes 9.66, truncated
                    // to 9 for both the digits and the description band; any unit other than "mi"
                    // is taken as kilometres.
                    visibilityFloat = (float)(visibilityFloat * 1.61d);
                }

                visibilityString = getVisibilityText((int)visibilityFloat);
                visibilityDigit = (((int) visibilityFloat) + "");

            } catch (NumberFormatException e) {
                // An unparsable value returns after the number area, unit and icon were made
                // visible, leaving the number images and texts from any previous bind in place.
                return;
            }
            unitText.setText(R2.string.dis_unit);

            WeatherUtils.showNumberImages(humidityArea, visibilityDigit, (int) GlobalConfig.getContext().getResources().getDimension(R2.Dimen.smal_num_w), (int) GlobalConfig.getContext().getResources().getDimension(R2.Dimen.smal_num_h));
            rainDesc.setVisibility(View.VISIBLE);
            rainDesc.setText(visibilityString);
        } else {
            // GONE takes the hidden views out of layout, so only the no-data text uses space.
            humidityArea.setVisibility(View.GONE);
            unitText.setVisibility(View.GONE);
            humidityIcon.setVisibility(View.GONE);
            rainDesc.setVisibility(View.GONE);
            nodateTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Picks a random entry from one of four string arrays by whole-kilometre band: 10 and up, 6 to
     * 9, 2 to 5, and everything else, including 1, 0 and negatives; for example 9 uses
     * visibility_over_5.
     */
    private String getVisibilityText(int visibility) {
        String string[] ;
        if (visibility >= 10) {
            string = GlobalConfig.getContext().getResources().getStringArray(R2.array.visibility_over_10);

        } else if (visibility > 5 && visibility <= 9) {
            string = GlobalConfig.getContext().getResources().getStringArray(R2.array.visibility_over_5);
        } else if (visibility > 1 && visibility <= 5) {
            string = GlobalConfig.getContext().getResources().getStringArray(R2.array.visibility_over_1);
        } else {
            string = GlobalConfig.getContext().getResources().getStringArray(R2.array.visibility_below_1);
        }
       return string[new Random().nextInt(string.length)];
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
