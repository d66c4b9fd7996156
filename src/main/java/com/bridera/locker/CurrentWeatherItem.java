/*
 * Builds and refreshes the current-conditions weather card: the constructor inflates the layout,
 * caches its child views and binds once, and later bind calls reuse those views. A bind either
 * fills the info area with a condition icon, the current temperature as number images, high and
 * low temperatures and a description, or swaps in a no-data area with a random description.
 */
package com.bridera.locker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;
import com.bridera.lockersuit.bg.weather.model.WeatherSummary;
import com.bridera.lockersuit.utils.PreferenceCache;

public class CurrentWeatherItem implements WeatherCard2 {
    private View rootView;

    private ImageView bigIcon;

    private View infoArea;
    private View noDataArea;
    private LinearLayout tempArea;
    private TextView tempUnitText;
    private TextView tempHighText;
    private TextView tempLowText;
    private TextView descText;

    /**
     * Inflated with a null parent, so the root stays detached until a caller adds getView() to a
     * container.
     */
    public CurrentWeatherItem(CurrentWeather weather) {
        rootView = LayoutInflater.from(GlobalConfig.getContext()).inflate(R2.layout.item_weather_layout, null);
        bigIcon = (ImageView) rootView.findViewById(R2.id.big_icon);
        infoArea = rootView.findViewById(R2.id.info_area);
        noDataArea = rootView.findViewById(R2.id.info_nodata_area);
        tempArea = (LinearLayout) rootView.findViewById(R2.id.temp_area);
        tempUnitText = (TextView) rootView.findViewById(R2.id.temp_unit_tv);
        tempHighText = (TextView) rootView.findViewById(R2.id.temp_high_tv);
        tempLowText = (TextView) rootView.findViewById(R2.id.temp_low_tv);
        descText = (TextView) rootView.findViewById(R2.id.desc);
        bind(weather);
    }

    @Override
    public void bind(CurrentWeather weather) {

        if (weather!= null&& weather.getCurrentSummary()!= null) {
            WeatherSummary summary = weather.getCurrentSummary();

            // INVISIBLE rather than GONE keeps each hidden area's space in the layout.
            infoArea.setVisibility(View.VISIBLE);
            noDataArea.setVisibility(View.INVISIBLE);

            // A code without an entry, such as 3200 (not available), keeps the icon shown before.
            if (WeatherUtils.bigIcons.get("" + summary.getConditionCode()) != null) {
                bigIcon.setImageResource(WeatherUtils.bigIcons.get("" + summary.getConditionCode()).intValue());
            }

            PreferenceCache prefCache = PreferenceCache.getInstance();
            // The preference is read on every bind; only the exact string "centi" gives isCelsius
            // true, an unset preference defaults to it, and any other stored value gives false.
            boolean isCelsius = prefCache.getString("temperature_unit", "centi").equals("centi"); // 摄氏度:"centi"  华氏度：其他

            String temp = weather.getTemp();
            String tempH = weather.getTempHigh();
            String tempL = weather.getTempLow();
            String desc = weather.getCondition();

            // A forecast overrides all four values: high, low and description come from the
            // forecast, and the current temperature comes from the summary itself.
            if (summary.getForecast() != null) {
                tempL = summary.getForecast().getLow();
                tempH = summary.getForecast().getHigh();
                temp = summary.getTemp();
                desc = summary.getForecast().getCondition();
            }
            // Each TempValue pairs a value and unit for the chosen scale; the current value is
            // drawn as wrap-content number images, while high and low become text built as value +
            // " °" + unit.
            WeatherUtils.TempValue value = new WeatherUtils.TempValue(isCelsius, temp);
            WeatherUtils.showNumberImages(tempArea, value.value, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tempUnitText.setText(" \u00b0" + value.unit);
            WeatherUtils.TempValue valueH = new WeatherUtils.TempValue(isCelsius, tempH);
            tempHighText.setText(valueH.value + " \u00b0" + valueH.unit);
            WeatherUtils.TempValue valueL = new WeatherUtils.TempValue(isCelsius, tempL);
            tempLowText.setText(valueL.value + " \u00b0" + valueL.unit);
            descText.setText(desc);
        } else {
            infoArea.setVisibility(View.INVISIBLE);
            noDataArea.setVisibility(View.VISIBLE);
            // Looked up on each no-data bind, so the description is picked again every time.
            TextView noDataDesc = (TextView) noDataArea.findViewById(R2.id.nodata_desc_tv);
            noDataDesc.setText(WeatherUtils.getRandomWeatherDesc());
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public boolean isVisible() {
        // Constant results that do not depend on the bound data.
        return false;
    }

    @Override
    public int getOrder() {
        return 0;
    }

}
