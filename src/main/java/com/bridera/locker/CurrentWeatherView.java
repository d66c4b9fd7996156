/*
 * Shows the current-weather card. The constructor inflates one layout, caches its child views and
 * binds the given WeatherInfo, and every later bind reuses those cached views. When data is
 * missing, it hides the info area and shows a no-data area with a random description. Otherwise it
 * shows the big icon, the current temperature drawn as digits, the high and low with a unit, and a
 * description, taking values from the current weather's detail when there is one.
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
import com.bridera.lockersuit.bg.weather.model.WeatherInfo;
import com.bridera.lockersuit.ui.mainpage.NavigationCallback;
import com.bridera.lockersuit.utils.SdkPreferences;

public class CurrentWeatherView implements DetailItem {


    private View rootView;
    private ImageView icon;
    private View infoArea;
    private View noDataArea;

    private TextView descView;
    private TextView tempHighView;
    private TextView tempLowView;
    private TextView tempUnitView;
    private LinearLayout tempArea;
    private NavigationCallback listener;

    public void setListener(NavigationCallback listener) {
        this.listener = listener;
    }

    public CurrentWeatherView(WeatherInfo weatherInfo) {
        // Inflated with a null parent, so nothing is attached here; whoever calls getView places
        // the view.
        rootView = LayoutInflater.from(GlobalConfig.getContext()).inflate(R2.layout.item_weather_layout, null);
        icon = (ImageView) rootView.findViewById(R2.id.big_icon);
        infoArea = rootView.findViewById(R2.id.info_area);
        noDataArea = rootView.findViewById(R2.id.info_nodata_area);
        tempArea = (LinearLayout) rootView.findViewById(R2.id.temp_area);

        tempUnitView = (TextView) rootView.findViewById(R2.id.temp_unit_tv);
        tempHighView = (TextView) rootView.findViewById(R2.id.temp_high_tv);
        tempLowView = (TextView) rootView.findViewById(R2.id.temp_low_tv);
        descView = (TextView) rootView.findViewById(R2.id.desc);
        // Must come after all the lookups above, because bind writes into these cached views.
        bind(weatherInfo);

    }

    @Override
    public void bind(WeatherInfo weatherInfo) {
        // Covers both a missing WeatherInfo and one with no current weather; INVISIBLE rather than
        // GONE keeps the info area's space, so the card keeps its size in both states.
        if (weatherInfo == null || weatherInfo.getCurrent() == null) {
            infoArea.setVisibility(View.INVISIBLE);
            noDataArea.setVisibility(View.VISIBLE);
            TextView nodataDescTv = (TextView) noDataArea.findViewById(R2.id.nodata_desc_tv);

            nodataDescTv.setText(WeatherIcons.randomDescription());
        } else {
            CurrentWeather cur = weatherInfo.getCurrent();
            infoArea.setVisibility(View.VISIBLE);
            noDataArea.setVisibility(View.INVISIBLE);
            // The presence check and the image both use the current weather's icon code.
            if (WeatherIcons.largeIcons.get("" + cur.getIconCode()) != null) {
                icon.setImageResource(WeatherIcons.largeIcons.get("" + cur.getIconCode()));
            }
            SdkPreferences sdkPreferences = SdkPreferences.getInstance();
            // isCum is true when the stored "temperature_unit" is "centi" or the key is absent;
            // any other stored value makes it false.
            boolean isCum = sdkPreferences.getString("temperature_unit", "centi").equals("centi");

            String curTemp = weatherInfo.getTemperature();
            String highTemp = weatherInfo.getHighTemp();
            String lowTemp = weatherInfo.getLowTemp();
            String description = weatherInfo.getDescription();

            // With a detail, all four values come from the current weather and its detail; without
            // one, they stay as the WeatherInfo-level values read just above.
            if (cur.getDetail() != null) {
                lowTemp = cur.getDetail().getLowTemp();
                highTemp = cur.getDetail().getHighTemp();
                curTemp = cur.getTemperature();
                description = cur.getDetail().getDescription();
            }

            // Each Temperature is built from isCum and a raw string and exposes value and unit;
            // the current value goes into tempArea as digits while its unit gets its own text
            // view.
            WeatherIcons.Temperature curNum = new WeatherIcons.Temperature(isCum, curTemp);
            WeatherIcons.drawDigits(tempArea, curNum.value, -2, -2);
            tempUnitView.setText(" °" + curNum.unit);
            WeatherIcons.Temperature high = new WeatherIcons.Temperature(isCum, highTemp);
            String highShow = high.value;
            tempHighView.setText(highShow + " °" + high.unit);
            WeatherIcons.Temperature low = new WeatherIcons.Temperature(isCum, lowTemp);
            String lowShow = low.value;
            tempLowView.setText(lowShow + " °" + low.unit);

            descView.setText(description);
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
