/*
 * Shows today's wind. When WeatherInfo is absent or was not updated on the current day, bind hides
 * the speed digits, unit, wind images and description and shows a no-data text. Otherwise it draws
 * the speed as digits, takes the unit from the data and picks one of four descriptions by speed
 * band. onBound then starts endless spin animations on two blade images whenever the last bind
 * received non-null info.
 */
package com.bridera.locker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.bg.weather.model.WeatherInfo;

public class WindView implements DetailItem {
    /**
     * Set on every bind, null included, so onBound animates only after non-null data was bound.
     */
    private WeatherInfo weather;
    private View rootView;

    public WindView(WeatherInfo weatherInfo) {
        rootView = LayoutInflater.from(GlobalConfig.getContext()).inflate(R2.Layout.wind_item_layout, null);
        bind(weatherInfo);
    }


    private RotateAnimation createRotateAnimation(long duration) {
        // Turns 0 to 359 degrees about the view's own center at constant speed and repeats
        // forever; fillAfter keeps the final angle if the animation ever ends.
        RotateAnimation animation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public void bind(WeatherInfo weatherInfo) {
        weather = weatherInfo;
        LinearLayout area = (LinearLayout) rootView.findViewById(R2.Id.wind_speed_area);
        TextView unit = (TextView) rootView.findViewById(R2.Id.wind_speed_unit);
        View mWindImageView = rootView.findViewById(R2.Id.big_wind);
        View mWindImageView2 = rootView.findViewById(R2.Id.small_blade);
        View mNoDateTextView = rootView.findViewById(R2.Id.nodate_tv);
        TextView windDescView = (TextView) rootView.findViewById(R2.Id.wind_desc);

        if (weatherInfo == null || !DateUtils.isSameDay(weatherInfo.getUpdateTime(), System.currentTimeMillis())) {
            area.setVisibility(View.GONE);
            unit.setVisibility(View.GONE);
            mWindImageView.setVisibility(View.GONE);
            mWindImageView2.setVisibility(View.GONE);
            mNoDateTextView.setVisibility(View.VISIBLE);
            windDescView.setVisibility(View.GONE);
        } else {
            area.setVisibility(View.VISIBLE);
            unit.setVisibility(View.VISIBLE);
            mWindImageView.setVisibility(View.VISIBLE);
            mWindImageView2.setVisibility(View.VISIBLE);
            mNoDateTextView.setVisibility(View.GONE);

            String sWindInfo = weatherInfo.getWindSpeed();
            WeatherIcons.drawDigits(area, sWindInfo, (int) (GlobalConfig.getContext().getResources().getDimension(R2.Dimen.smal_num_w)), (int) (GlobalConfig.getContext().getResources().getDimension(R2.Dimen.smal_num_h)));

            unit.setText(weatherInfo.getWindUnit());

            windDescView.setVisibility(View.VISIBLE);

            try {
                String[] descList = GlobalConfig.getContext().getResources().getStringArray(R2.Raw.wind_desc);
                // The bands run from strongest to weakest, the reverse of HumidityView's order:
                // above 52 gives descList[0], 16 to 52 gives 1, 5 to 15 gives 2, and 4 or less
                // gives 3; a speed of 10 picks descList[2].
                int num = Integer.valueOf(sWindInfo);
                if (num > 52) {
                    windDescView.setText(descList[0]);
                } else if (num > 15) {
                    windDescView.setText(descList[1]);
                } else if (num > 4) {
                    windDescView.setText(descList[2]);
                } else {
                    windDescView.setText(descList[3]);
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
        // The big blade turns once every 5000 ms and the small one every 4000 ms, so the small one
        // spins faster; each call builds fresh animations that replace any already set on those
        // views.
        if (weather != null) {
            ((ImageView) rootView.findViewById(R2.Id.big_blade_iv)).startAnimation(createRotateAnimation(5000));
            ((ImageView) rootView.findViewById(R2.Id.small_blade_iv)).startAnimation(createRotateAnimation(4 * 1000));
        }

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
