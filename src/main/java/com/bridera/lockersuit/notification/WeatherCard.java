/*
 * Builds the weather card for the notification list and tells its owner through Callback when
 * today's weather should be shown. The constructor requests weather and also listens for status
 * changes that trigger a reload. Each load stores the model, and if shouldShowCard passes it posts
 * message 1 to a Handler, which calls onWeatherReady on the Handler's thread. The owner then calls
 * createView to inflate and fill the layout, and only after that createButtonGroup. The unregister
 * method detaches the status listener.
 */
package com.bridera.lockersuit.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridera.locker.DateUtils;
import com.bridera.locker.WeatherDataListener;
import com.bridera.locker.WeatherIcons;
import com.bridera.locker.WeatherManager2;
import com.bridera.locker.WeatherManagerProvider;
import com.bridera.locker.WeatherStatusListener;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.bg.weather.model.WeatherModel;
import com.bridera.lockersuit.utils.SdkPreferences;

import java.util.Calendar;
import java.util.Date;

public class WeatherCard {

    private View view;
    private ImageView weatherIcon;
    private TextView cityText;
    private TextView tempText;
    private TextView tempUnitText;
    private TextView tempHighText;
    private TextView tempLowText;
    private TextView eventText;
    private TextView eventDescText;

    private WeatherManager2 host;
    private Context context;
    private LayoutInflater layoutInflater;
    private WeatherModel weather;

    private Callback callback;
    /**
     * Set once the callback has fired; only the status-listener reload checks it, so a later
     * reload does not signal twice, while the constructor's first load does not check it.
     */
    private boolean weatherShown = false;

    public WeatherCard(Context context, final Callback callback){
        this.context = context;
        this.host = WeatherManagerProvider.getManager(context);
        layoutInflater = LayoutInflater.from(context);
        this.callback = callback;
        // removeMessages before sendEmptyMessage collapses a pending ready signal, so the callback
        // fires once even if two loads finish close together.
        host.loadWeather(new WeatherDataListener() {
            @Override
            public void onWeatherLoaded(WeatherModel weatherModel) {
                weather = weatherModel;
                if(shouldShowCard()) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                }
            }
        });
        host.addStatusListener(weatherListener);

    }

    /**
     * Needs view to be inflated, so it is only called from createView.
     */
    private void bindViews(){
        weatherIcon = (ImageView) view.findViewById(R.id.weather_icon);
        cityText = (TextView) view.findViewById(R.id.city_tv);
        tempText = (TextView) view.findViewById(R.id.temp_tv);
        tempUnitText = (TextView) view.findViewById(R.id.temp_tv_unit);
        tempHighText = (TextView) view.findViewById(R.id.temp_high_tv);
        tempLowText = (TextView) view.findViewById(R.id.temp_low_tv);
        eventText = (TextView) view.findViewById(R.id.event_tv);
        eventDescText = (TextView) view.findViewById(R.id.event_desc_tv);
    }

    /**
     * Leaves the layout's default contents when no weather has loaded yet. The unit is Celsius
     * only when the stored "temperature_unit" is exactly "centi", which is also the default.
     */
    private void bindData(){
        if(weather==null) return;
        weatherIcon.setImageResource(WeatherIcons.smallIcons.get(weather.getWeatherCode()+"").intValue()); //小
        cityText.setText(weather.getCity());
        boolean centi = SdkPreferences.getInstance().getString("temperature_unit", "centi").equals("centi");
        WeatherIcons.Temperature temp = new WeatherIcons.Temperature(centi, weather.getTemperature());
        tempText.setText(temp.value);
        tempUnitText.setText(" °"+ temp.unit);
        temp = new WeatherIcons.Temperature(centi, weather.getHighTemperature());
        tempHighText.setText(temp.value + " °"+ temp.unit);
        temp = new WeatherIcons.Temperature(centi, weather.getLowTemperature());
        tempLowText.setText(temp.value + " °"+ temp.unit);
        updateEventCard();
    }

    /**
     * Only status 0 triggers a reload; every other status is ignored.
     */
    private WeatherStatusListener weatherListener = new WeatherStatusListener() {
        @Override
        public void onStatusChanged(int status) {
            if(status == 0){
                host.loadWeather(new WeatherDataListener() {
                    @Override
                    public void onWeatherLoaded(WeatherModel weatherModel) {
                        weather = weatherModel;
                        if (!weatherShown && shouldShowCard()) {
                            handler.removeMessages(1);
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
            }

        }
    };


    /**
     * Treats the model temperature as Fahrenheit: it is rounded, then converted to Celsius.
     * Example: "77.4" rounds to 77, which gives 25 °C; with a sunny code that selects the weekend
     * or workday event. A sunny reading below 10 °C falls through to the checks below and, being a
     * non-rain code, gets the cold event. Rain codes take precedence over the cold and default
     * events.
     */
    private void updateEventCard(){
        float t =  Math.round( Float.valueOf(weather.getTemperature()) ) ;
        float temperature = (t - 32) / 1.8f;
        if (weather.getWeatherCode() == 32 || weather.getWeatherCode() == 34 || weather.getWeatherCode() == 36) { // 晴天
            if (temperature >= 10 && temperature <= 30) {
                if (isWeekend()) { // 周末
                    eventText.setText(context.getResources().getString(R.string.weather_card_event_title_sunny_weekend));
                    eventDescText.setText(context.getResources().getString(R.string.weather_card_event_desc_sunny_weekend));
                    eventText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.weather_event_sport), null, null, null);
                } else {
                    eventText.setText(context.getResources().getString(R.string.weather_card_event_title_sunny_workday));
                    eventDescText.setText(context.getResources().getString(R.string.weather_card_event_desc_sunny_workday));
                    eventText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.weather_event_workday), null, null, null);
                }
                return;
            } else if (temperature > 30) {
                eventText.setText(context.getResources().getString(R.string.weather_card_event_title_sunny_hot));
                eventDescText.setText(context.getResources().getString(R.string.weather_card_event_desc_sunny_hot));
                eventText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.weather_event_hot_day), null, null, null);
                return;
            }
        }
        if (isRainyCode(weather.getWeatherCode())) { // 下雨，阴雨
            eventText.setText(context.getResources().getString(R.string.weather_card_event_title_rain));
            eventDescText.setText(context.getResources().getString(R.string.weather_card_event_desc_rain));
            eventText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.weather_event_rain), null, null, null);
        } else if (temperature < 10) {
            eventText.setText(context.getResources().getString(R.string.weather_card_event_title_cold));
            eventDescText.setText(context.getResources().getString(R.string.weather_card_event_desc_cold));
            eventText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.weather_event_cold), null, null, null);
        } else {
            eventText.setText(context.getResources().getString(R.string.weather_card_event_title_default));
            eventDescText.setText(context.getResources().getString(R.string.weather_card_event_desc_default));
            eventText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.weather_event_default), null, null, null);
        }
    }

    /**
     * Uses the device's current date and counts Saturday and Sunday as the weekend.
     */
    private boolean isWeekend(){
        Calendar calendar = Calendar.getInstance();
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        return Calendar.SUNDAY == day_of_week || Calendar.SATURDAY == day_of_week ;
    }

    /**
     * Weather codes in this set all select the rain event in updateEventCard.
     */
    private boolean isRainyCode(int code){
        return code == 3 || code == 4 || code == 37
                || code == 5 || code == 6 || code == 7
                || code == 10
                || code == 18
                || code == 9 || code == 8
                || code == 11 || code == 12
                || code == 40 || code == 38 || code == 39
                || code==45 || code==47
                ;
    }

    /**
     * Shows only from 06:00 to 11:59 and at most once a day. The last-shown check compares only
     * the day of the year against the stored "weather_card_show_time". The loaded weather must
     * also have been updated today.
     */
    private boolean shouldShowCard(){
        Calendar calendar = Calendar.getInstance();
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        if(curHour>=12 || curHour<6) return false; // only shown between 6:00 and 12:00
        long lastShowTime = SdkPreferences.getInstance().getLong("weather_card_show_time", 0L);
        Calendar lastTime = Calendar.getInstance();
        Date dt = new Date(lastShowTime);
        lastTime.setTime(dt);
        if( calendar.get(Calendar.DAY_OF_YEAR) == lastTime.get(Calendar.DAY_OF_YEAR)) return false; //今天已显示
        return weather!=null && DateUtils.isSameDay(weather.getUpdateTime(), System.currentTimeMillis());
    }

    /**
     * Constructed without a Looper, so it runs on the thread that creates the WeatherCard, which
     * must therefore have a Looper.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    callback.onWeatherReady();
                    weatherShown = true;
                    break;
                default: break;

            }
        }
    };

    /**
     * Inflates with no parent and then binds views before data, because bindData writes into the
     * views bindViews looks up.
     */
    public View createView(){
        view = layoutInflater.inflate(R.layout.item_weather_info, null);
        bindViews();
        bindData();
        return view;
    }

    /**
     * Reads buttons from the inflated view, so createView must run first; the array order is left
     * button, right button, main info.
     */
    public ButtonGroup createButtonGroup(){
        View []buttons = {view.findViewById(R.id.left_button), view.findViewById(R.id.right_button), view.findViewById(R.id.main_info)} ;
        return new ButtonGroup(buttons);
    }

    public void unregister(){
        // Removes only the status listener; a load request already in progress can still deliver
        // its result and post the ready message.
        host.removeStatusListener(weatherListener);
    }

    public interface Callback{
        void onWeatherReady();
    }
}
