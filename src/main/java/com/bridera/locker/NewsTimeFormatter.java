/*
 * Turns a publish timestamp into a relative age such as a count of minutes, hours or days followed
 * by a localized suffix. formatTime first completes a date-only value with midnight and swaps 'T'
 * for a space. It then parses the value in the default time zone and passes the elapsed
 * milliseconds to formatElapsed. Any failure, including a null input, gives an empty string.
 */
package com.bridera.locker;

import android.content.Context;

import com.bridera.lockersuit.R;

import java.text.SimpleDateFormat;

public class NewsTimeFormatter {
    private static final String TAG = NewsTimeFormatter.class.getSimpleName();
    public static String formatTime(Context mContext,String dateString){
        String time_str = "";
        try{
            long datetime = 0l;
            String date = normalizeDate(dateString);
            date = date.replace("T", " ");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // DateFormat.parse reads only a leading match, so trailing text such as fractions or a
            // zone suffix is ignored and the time is read as local.
            datetime= format.parse(date).getTime();
            time_str = formatElapsed(mContext, System.currentTimeMillis() - datetime);
        }catch (Exception e){
            AppLog.d(TAG, "parse datetime error");
        }
        return time_str;
    }

    private static String normalizeDate(String date){
        // A date with no 'T' is taken as midnight of that day.
        if (!date.contains("T")){
            AppLog.d(TAG, "Error Date!!! Filled with " + date + "T00:00:00");
            date = date.trim() + "T00:00:00";
        }
        return date;

    }

    private static String formatElapsed(Context context, long interval){
        // For example, 3 700 000 ms is 3700 seconds, which falls in the hour range and gives 3
        // plus the hour suffix.
        long seconds = interval / 1000;
        String time;
        // A future time gives a negative interval, which also shows as "just now".
        if (seconds < 60) {
            time = context.getString(R.string.news_time_just_now);
        } else if (seconds < 60 * 60) {
            time = seconds / 60 + context.getString(R.string.news_time_minute);
        } else if (seconds < 60 * 60 * 24) {
            time = seconds / (60 * 60) + context.getString(R.string.news_time_hour);
        } else {
            time = seconds / (60 * 60 * 24) + context.getString(R.string.news_time_day);
        }
        return time;
    }
}
