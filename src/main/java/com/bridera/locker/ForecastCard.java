/*
 * Shows a row of daily forecast entries, one inflated item per day, inside a container found in
 * the card's inflated root. The constructor inflates the root and binds at once; bind can be
 * called again later and rebuilds every item from scratch. With no weather it shows seven
 * placeholder days starting today. With weather it lists the forecast entries, possibly skipping
 * leading ones by the day offset, each with a small condition icon and high and low temperatures
 * in the unit chosen in preferences. If the forecast list is null the container is left empty.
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
import com.bridera.lockersuit.bg.weather.model.DayForecast;
import com.bridera.lockersuit.bg.weather.model.WeatherSummary;
import com.bridera.lockersuit.utils.PreferenceCache;

import java.util.Calendar;

public class ForecastCard implements WeatherCard2 {

    private LinearLayout forecastRoot;

    private LayoutInflater inflater;
    private View rootView;

    public ForecastCard(CurrentWeather currentWeather) {
        inflater = LayoutInflater.from(GlobalConfig.getContext());
        rootView =  inflater.inflate(R2.layout.forecast_item_layout, null);
        bind(currentWeather);
    }


    @Override
    public void bind(CurrentWeather currentWeather) {
        // Celsius unless the stored temperature_unit is something other than centi; an unset
        // preference counts as Celsius.
        boolean isCelsius = PreferenceCache.getInstance().getString("temperature_unit","centi").equals("centi");

        forecastRoot = (LinearLayout) rootView.findViewById(R2.Id.forcast_root_view);
        // Clearing first keeps a rebind from appending a second set of day items.
        forecastRoot.removeAllViews();
        if (currentWeather == null) {
            Calendar calendar = Calendar.getInstance();
            // Placeholder days start at today's weekday and roll forward one day per item, e.g. a
            // Friday start gives Friday, Saturday, Sunday and on through Thursday.
            for (int i = 0; i < 7; i ++) {
                View view = inflater.inflate(R2.layout.forecast_info_item_layout, null);
                TextView textView = (TextView) view.findViewById(R2.Id.day_tv);
                textView.setText(WeatherUtils.getShortDayName(calendar.get(Calendar.DAY_OF_WEEK)));
                calendar.add(Calendar.DAY_OF_YEAR,1);

                ImageView imageView = (ImageView) view.findViewById(R2.Id.icon_iv);
                imageView.setVisibility(View.GONE);

                TextView tempTextView = (TextView) view.findViewById(R2.Id.temp_tv);
                tempTextView.setText("--");

                forecastRoot.addView(view);
            }
        } else if (currentWeather.getForecasts() != null) {
            int topDays = 0;
            WeatherSummary summary = currentWeather.getCurrentSummary();
            if (summary != null && summary.getForecast() != null) {
                // Entries before the day offset are skipped only when a current summary with a
                // forecast exists; e.g. offset 1 over five entries shows entries 1 to 4.
                topDays = currentWeather.getDayOffset();
            }
            for(int i = topDays; i < currentWeather.getForecasts().size() ;i ++) {
                DayForecast forecast = (DayForecast) currentWeather.getForecasts().get(i);
                View view = inflater.inflate(R2.layout.forecast_info_item_layout, null);
                TextView dateTextView = (TextView) view.findViewById(R2.Id.day_tv);
                dateTextView.setText(forecast.getDayName(GlobalConfig.getContext()));
                ImageView imageView = (ImageView) view.findViewById(R2.Id.icon_iv);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(WeatherUtils.smallIcons.get("" +  forecast.getConditionCode()));
                TextView tempTextView = (TextView) view.findViewById(R2.Id.temp_tv);
                WeatherUtils.TempValue temp2 = new WeatherUtils.TempValue(isCelsius, forecast.getLow());
                WeatherUtils.TempValue temp1 = new WeatherUtils.TempValue(isCelsius, forecast.getHigh());
                // High comes first, e.g. high 77 and low 59 in Celsius mode give 25 ° / 15 °.
                String text = temp1.value + " \u00B0" + " / " + temp2.value + " \u00B0";
                tempTextView.setText(text);

                forecastRoot.addView(view);
            }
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
