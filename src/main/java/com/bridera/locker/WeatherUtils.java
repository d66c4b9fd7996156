/*
 * Shared helpers for the weather cards. Three lookup tables, filled once when the class loads, map
 * strings to drawables: single characters to digit images, and condition codes, as decimal
 * strings, to big or small weather icons. TempValue and buildEventInfo both read temperatures as
 * Fahrenheit text, rounding before any Celsius conversion; buildEventInfo then picks a title,
 * description and icon from the condition code, temperature and weekday. The remaining methods
 * give short weekday names for Calendar day numbers, a random description string, and a row of
 * digit images for a text value, which HumidityCard uses.
 */
package com.bridera.locker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WeatherUtils {
    /**
     * Keys are the single characters 0 to 9 and the decimal point; showNumberImages skips any
     * character without an entry.
     */
    private static final Map<String, Integer> digitIcons;
    /**
     * Keyed by condition code in decimal string form, with several codes sharing one drawable,
     * e.g. 32, 34 and 36 all map to the sunny image.
     */
    public static final Map<String, Integer> bigIcons;
    /**
     * Same keys as bigIcons with smaller drawables; ForecastCard looks up "" + the condition code,
     * and codes outside this key set get null.
     */
    public static final Map<String, Integer> smallIcons;

    static {
        // Both icon tables are filled with the same key set in the same groups, so a code has a
        // big icon exactly when it has a small one.
        digitIcons = new HashMap<>();
        digitIcons.put("0", R2.drawable.locker_num_0);
        digitIcons.put("1", R2.drawable.locker_num_1);
        digitIcons.put("2", R.drawable.locker_num_2);
        digitIcons.put("3", R.drawable.locker_num_3);
        digitIcons.put("4", R2.drawable.locker_num_4);
        digitIcons.put("5", R2.drawable.locker_num_5);
        digitIcons.put("6", R2.drawable.locker_num_6);
        digitIcons.put("7", R2.drawable.locker_num_7);
        digitIcons.put("8", R2.drawable.locker_num_8);
        digitIcons.put("9", R2.drawable.locker_num_9);
        digitIcons.put(".", R.drawable.locker_point);
        bigIcons = new HashMap<>();
        bigIcons.put("0", R2.drawable.locker_big_windy);
        bigIcons.put("1", R2.drawable.locker_big_windy);
        bigIcons.put("2", R2.drawable.locker_big_windy);
        bigIcons.put("23", R2.drawable.locker_big_windy);
        bigIcons.put("24", R2.drawable.locker_big_windy);
        bigIcons.put("3", R2.drawable.locker_big_thunderstorms);
        bigIcons.put("4", R2.drawable.locker_big_thunderstorms);
        bigIcons.put("37", R2.drawable.locker_big_thunderstorms);
        bigIcons.put("5", R2.drawable.locker_big_mixed_rain_and_sleet);
        bigIcons.put("6", R2.drawable.locker_big_mixed_rain_and_sleet);
        bigIcons.put("7", R2.drawable.locker_big_mixed_rain_and_sleet);
        bigIcons.put("10", R2.drawable.locker_big_mixed_rain_and_sleet);
        bigIcons.put("18", R2.drawable.locker_big_mixed_rain_and_sleet);
        bigIcons.put("8", R2.drawable.locker_big_drizzle);
        bigIcons.put("9", R2.drawable.locker_big_drizzle);
        bigIcons.put("11", R2.drawable.locker_big_showers_day);
        bigIcons.put("12", R2.drawable.locker_big_showers_day);
        bigIcons.put("40", R2.drawable.locker_big_showers_day);
        bigIcons.put("13", R2.drawable.locker_big_snow_flurries);
        bigIcons.put("16", R2.drawable.locker_big_snow_flurries);
        bigIcons.put("14", R2.drawable.locker_big_snow_showers);
        bigIcons.put("42", R2.drawable.locker_big_snow_showers);
        bigIcons.put("46", R2.drawable.locker_big_snow_showers);
        bigIcons.put("15", R2.drawable.locker_big_blowing_snow);
        bigIcons.put("17", R2.drawable.locker_big_hail);
        bigIcons.put("19", R2.drawable.locker_big_dust);
        bigIcons.put("20", R2.drawable.locker_big_foggy);
        bigIcons.put("22", R2.drawable.locker_big_foggy);
        bigIcons.put("21", R2.drawable.locker_big_haze);
        bigIcons.put("25", R2.drawable.locker_big_cold);
        bigIcons.put("26", R2.drawable.locker_big_cloudy);
        bigIcons.put("27", R2.drawable.locker_big_mostly_cloudy_night);
        bigIcons.put("29", R2.drawable.locker_big_mostly_cloudy_night);
        bigIcons.put("28", R2.drawable.locker_big_mostly_cloudy_day);
        bigIcons.put("30", R2.drawable.locker_big_mostly_cloudy_day);
        bigIcons.put("44", R2.drawable.locker_big_mostly_cloudy_day);
        bigIcons.put("31", R2.drawable.locker_big_clear_night);
        bigIcons.put("33", R2.drawable.locker_big_clear_night);
        bigIcons.put("32", R2.drawable.locker_big_sunny);
        bigIcons.put("34", R2.drawable.locker_big_sunny);
        bigIcons.put("36", R2.drawable.locker_big_sunny);
        bigIcons.put("35", R2.drawable.locker_big_mixed_rain_and_hail);
        bigIcons.put("38", R2.drawable.locker_big_thundershowers);
        bigIcons.put("39", R2.drawable.locker_big_thundershowers);
        bigIcons.put("45", R2.drawable.locker_big_thundershowers);
        bigIcons.put("47", R2.drawable.locker_big_thundershowers);
        bigIcons.put("41", R2.drawable.locker_big_heavy_snow);
        bigIcons.put("43", R2.drawable.locker_big_heavy_snow);
        smallIcons = new HashMap<>();
        smallIcons.put("0", R2.drawable.locker_windy);
        smallIcons.put("1", R2.drawable.locker_windy);
        smallIcons.put("2", R2.drawable.locker_windy);
        smallIcons.put("23", R2.drawable.locker_windy);
        smallIcons.put("24", R2.drawable.locker_windy);
        smallIcons.put("3", R2.drawable.locker_thunderstorms);
        smallIcons.put("4", R2.drawable.locker_thunderstorms);
        smallIcons.put("37", R2.drawable.locker_thunderstorms);
        smallIcons.put("5", R2.drawable.locker_sleet);
        smallIcons.put("6", R2.drawable.locker_sleet);
        smallIcons.put("7", R2.drawable.locker_sleet);
        smallIcons.put("10", R2.drawable.locker_sleet);
        smallIcons.put("18", R2.drawable.locker_sleet);
        smallIcons.put("8", R2.drawable.locker_drizzle);
        smallIcons.put("9", R2.drawable.locker_drizzle);
        smallIcons.put("11", R2.drawable.locker_showers);
        smallIcons.put("12", R2.drawable.locker_showers);
        smallIcons.put("40", R2.drawable.locker_showers);
        smallIcons.put("13", R2.drawable.locker_snow);
        smallIcons.put("16", R2.drawable.locker_snow);
        smallIcons.put("14", R2.drawable.locker_snowshowers);
        smallIcons.put("42", R2.drawable.locker_snowshowers);
        smallIcons.put("46", R2.drawable.locker_snowshowers);
        smallIcons.put("15", R2.drawable.locker_blowingsnow);
        smallIcons.put("17", R2.drawable.locker_hail);
        smallIcons.put("19", R2.drawable.locker_dust);
        smallIcons.put("20", R2.drawable.locker_foggy);
        smallIcons.put("22", R2.drawable.locker_foggy);
        smallIcons.put("21", R2.drawable.locker_haze);
        smallIcons.put("25", R2.drawable.locker_cold);
        smallIcons.put("26", R2.drawable.locker_cloudy);
        smallIcons.put("27", R2.drawable.locker_cloudynight);
        smallIcons.put("29", R2.drawable.locker_cloudynight);
        smallIcons.put("28", R2.drawable.locker_cloudyday);
        smallIcons.put("30", R2.drawable.locker_cloudyday);
        smallIcons.put("44", R2.drawable.locker_cloudyday);
        smallIcons.put("31", R2.drawable.locker_clearnight);
        smallIcons.put("33", R2.drawable.locker_clearnight);
        smallIcons.put("32", R2.drawable.locker_sunny);
        smallIcons.put("34", R2.drawable.locker_sunny);
        smallIcons.put("36", R2.drawable.locker_sunny);
        smallIcons.put("35", R2.drawable.locker_mixedrainandhail);
        smallIcons.put("38", R2.drawable.locker_thundershowers);
        smallIcons.put("39", R2.drawable.locker_thundershowers);
        smallIcons.put("45", R2.drawable.locker_thundershowers);
        smallIcons.put("47", R2.drawable.locker_thundershowers);
        smallIcons.put("41", R2.drawable.locker_heavysnow);
        smallIcons.put("43", R2.drawable.locker_heavysnow);
    }

    /**
     * Plain result holder; buildEventInfo sets all three fields on every branch.
     */
    public static class EventInfo {
        public Drawable icon;
        public String title;
        public String description;
    }
    /**
     * Display form of a temperature: value is whole-number text, unit is C or F.
     */
    public static class TempValue {
        public String value;
        public String unit;

        public TempValue(boolean c, String temp) {
            // Input is Fahrenheit text, parsed as a float and rounded to the nearest whole degree
            // first; non-numeric text throws NumberFormatException.
            int f = Math.round(Float.valueOf(temp));
            if (c) {
                unit = "C";
                // Celsius uses (F - 32) / 1.8 on the rounded value, formatted with no decimals,
                // e.g. 50.6 rounds to 51, giving 19 / 1.8 = 10.56, shown as 11.
                f -= 32;
                DecimalFormat decimalFormat = new DecimalFormat("0");
                value = decimalFormat.format(((float) f) / 1.8f);
            } else {
                unit = "F";
                // Fahrenheit shows the rounded value itself, e.g. 50.6 becomes 51.
                value = String.valueOf(f);
            }
        }
    }
    /**
     * Reads today's weekday from a fresh Calendar in the default time zone and locale; Saturday
     * and Sunday count as weekend.
     */
    private static boolean isWeekend() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY || day == Calendar.SATURDAY;
    }
    /**
     * True for the 17 codes that bigIcons maps to thunderstorm, rain-and-sleet, drizzle, shower
     * and thundershower images; 35 and the snow codes are not included.
     */
    private static boolean isRainyCode(int weatherCode) {
        return  (weatherCode == 3
                || weatherCode == 4
                || weatherCode == 37
                || weatherCode == 5
                || weatherCode == 6
                || weatherCode == 7
                || weatherCode == 10
                || weatherCode == 18
                || weatherCode == 9
                || weatherCode == 8
                || weatherCode == 11
                || weatherCode == 12
                || weatherCode == 40
                || weatherCode == 38
                || weatherCode == 39
                || weatherCode == 45
                || weatherCode == 47);
    }
    /**
     * Branches are tried in order and the first match wins, so a sunny code is judged by
     * temperature before the rain check, and a sunny day below 10 °C falls through to the cold
     * case. Sunny means codes 32, 34 or 36; e.g. temp 77 gives 25 °C, so a sunny Saturday gets the
     * weekend entry, while 95 gives 35 °C and the hot entry.
     */
    public static EventInfo buildEventInfo(Context context, CurrentWeather currentWeather) {
        EventInfo info =  new EventInfo();
        // The temperature is taken as Fahrenheit whatever unit the user picked, and is rounded
        // before conversion, as in TempValue.
        int value = Math.round(Float.valueOf(currentWeather.getTemp()));
        // Fahrenheit to Celsius
        float c = ((float) (value - 32)) / 1.8f;
        // 10 and 30 °C are both inclusive here, so the hot branch only sees values strictly above
        // 30.
        if ((currentWeather.getConditionCode() == 32 || currentWeather.getConditionCode() == 34 ||currentWeather.getConditionCode() == 36) && (c >= 10f && c <= 30f)) {
            if (isWeekend()) {
                info.title = context.getResources().getString(R2.string.weather_card_event_title_sunny_weekend);
                info.description = context.getResources().getString(R2.string.weather_card_event_desc_sunny_weekend);
                info.icon = context.getResources().getDrawable(R2.drawable.locker_weather_event_sport);
            } else {
                info.title = context.getResources().getString(R2.string.weather_card_event_title_sunny_workday);
                info.description = context.getResources().getString(R2.string.weather_card_event_desc_sunny_workday);
                info.icon = context.getResources().getDrawable(R2.drawable.locker_weather_event_workday);
            }
        } else if ((currentWeather.getConditionCode() == 32 || currentWeather.getConditionCode() == 34 ||currentWeather.getConditionCode() == 36) && c > 30f) {
            info.title = context.getResources().getString(R2.string.weather_card_event_title_sunny_hot);
            info.description = context.getResources().getString(R2.string.weather_card_event_desc_sunny_hot);
            info.icon = context.getResources().getDrawable(R2.drawable.locker_weather_event_hot_day);
        } else if ( isRainyCode(currentWeather.getConditionCode())) {
            info.title = context.getResources().getString(R2.string.weather_card_event_title_rain);
            info.description = context.getResources().getString(R2.string.weather_card_event_desc_rain);
            info.icon = context.getResources().getDrawable(R2.drawable.locker_weather_event_rain);
        } else if (c < 10f) {
            info.title = context.getResources().getString(R2.string.weather_card_event_title_cold);
            info.description = context.getResources().getString(R2.string.weather_card_event_desc_cold);
            info.icon = context.getResources().getDrawable(R2.drawable.locker_weather_event_cold);
        } else {
            // Non-rainy, non-sunny codes from 10 °C upward, such as a cloudy 20 °C, get the
            // default entry.
            info.title = context.getResources().getString(R2.string.weather_card_event_title_default);
            info.description = context.getResources().getString(R2.string.weather_card_event_desc_default);
            info.icon = context.getResources().getDrawable(R2.drawable.locker_weather_event_default);
        }
        return info;
    }


    /**
     * Takes Calendar.DAY_OF_WEEK numbering, 1 for Sunday to 7 for Saturday, and returns the
     * matching short-name resource string; any other number returns null.
     */
    public static String getShortDayName(int day) {
        if (day == 1) {
            return GlobalConfig.getContext().getResources().getString(R2.string.short_sun);
        }
        if (day == 2) {
            return GlobalConfig.getContext().getResources().getString(R2.string.short_mon);
        }
        if (day == 3) {
            return GlobalConfig.getContext().getResources().getString(R2.string.short_tue);
        }
        if (day == 4) {
            return GlobalConfig.getContext().getResources().getString(R2.string.short_wed);
        }
        if (day == 5) {
            return GlobalConfig.getContext().getResources().getString(R2.string.short_thur);
        }
        if (day == 6) {
            return GlobalConfig.getContext().getResources().getString(R2.string.short_fri);
        }
        if (day == 7) {
            return GlobalConfig.getContext().getResources().getString(R2.string.short_sat);
        }
        return null;
    }



    /**
     * Picks one entry of the weather_desc string array with equal chance; a new Random is made per
     * call, and an empty array would make nextInt throw.
     */
    public static String getRandomWeatherDesc() {
        String[] array = GlobalConfig.getContext().getResources().getStringArray(R.array.weather_desc);

        Random random = new Random();
        // nextInt(length) yields 0 to length - 1, so the index is always within the array.
        return array[random.nextInt(array.length)];
    }

    /**
     * Rebuilds group as one ImageView per known character, each sized width by height pixels;
     * clearing first means repeated calls replace the old digits.
     */
    public static void showNumberImages(LinearLayout group, String info, int width, int height) {
        group.removeAllViews();
        for(int i = 0; i < info.length(); i ++) {
            String item = info.substring(i, i + 1);
            // Characters with no digit image, such as % or -, are skipped, e.g. -3.5 yields images
            // for 3, the point and 5; empty text leaves group empty.
            if (item == null || digitIcons.get(item) == null) {
                continue;
            }

            ImageView imageView = new ImageView(GlobalConfig.getContext());
            imageView.setImageResource(digitIcons.get(item));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            group.addView(imageView,params);
        }
    }
}
