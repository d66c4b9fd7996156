/*
 * Shows today's humidity. When WeatherInfo is absent or was not updated on the current day, as
 * judged by DateUtils.isSameDay, bind hides the digits, unit, icon and description and shows a
 * no-data text. Otherwise it draws the humidity string as digits, sized from two dimension
 * resources, and picks one of four descriptions by numeric band.
 */
package com.bridera.locker;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.bg.weather.model.WeatherInfo;

public class HumidityView implements DetailItem {

    private View rootView;

    public HumidityView(WeatherInfo weatherInfo) {
        rootView = LayoutInflater.from(GlobalConfig.getContext()).inflate(R2.Layout.humidity_item_layout, null);
        bind(weatherInfo);
    }

    @Override
    public void bind(WeatherInfo weatherInfo) {
        LinearLayout area = (LinearLayout) rootView.findViewById(R2.Id.humidity_area);
        View unit = rootView.findViewById(R2.Id.unit_tv);
        View icon = rootView.findViewById(R2.Id.icon);
        View nodataTv = rootView.findViewById(R2.Id.nodata_tv);
        TextView descView = (TextView) rootView.findViewById(R2.Id.rain_desc);
        if (weatherInfo == null || !DateUtils.isSameDay(weatherInfo.getUpdateTime(), System.currentTimeMillis())) {
            area.setVisibility(View.GONE);
            unit.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            nodataTv.setVisibility(View.VISIBLE);
        } else {
            area.setVisibility(View.VISIBLE);
            unit.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            nodataTv.setVisibility(View.GONE);
            String value = weatherInfo.getHumidity();
            WeatherIcons.drawDigits(area, value, (int) (GlobalConfig.getContext().getResources().getDimension(R2.Dimen.smal_num_w)), (int) (GlobalConfig.getContext().getResources().getDimension(R2.Dimen.smal_num_h)));
            descView.setVisibility(View.VISIBLE);

            try {
                String[] descList = GlobalConfig.getContext().getResources().getStringArray(R2.Raw.humidity_desc);
                // The bands use strict comparisons: above 70 gives index 3, 41 to 70 gives 2, 21
                // to 40 gives 1, and 20 or less gives 0. For example, 55 picks descList[2], and
                // exactly 70 also picks descList[2].
                int num = Integer.valueOf(value);
                if (num > 70) {
                    descView.setText(descList[3]);
                } else if (num > 40) {
                    descView.setText(descList[2]);
                } else if (num > 20) {
                    descView.setText(descList[1]);
                } else {
                    descView.setText(descList[0]);
                }
            } catch (Throwable ignore) {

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
