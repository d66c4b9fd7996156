/*
 * Static helpers for the notification area. formatTime labels a post time as "just now" or as a
 * date. openListenerSettings opens the system notification-listener settings screen and closes the
 * locker. shouldLightScreen decides whether a notification may turn the screen on, using a stored
 * on/off flag and a daily time window. The class holds no state, and the window bounds are read
 * from SdkPreferences on every call.
 */
package com.bridera.lockersuit.notification;

import android.content.Context;
import android.content.Intent;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.mainpage.AdCloseReason;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.SdkPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NotificationHelper {



    /**
     * Any timestamp less than 300000 ms (five minutes) before now returns the "just now" string,
     * and so does a future timestamp, because its difference is negative. Older times are
     * formatted as yyyy-MM-dd in the default time zone.
     */
    public static String formatTime(long ts, Context context){
        if(System.currentTimeMillis() - ts < 300000){
            return context.getResources().getString(R.string.just_now);
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(Long.valueOf(ts));
        }
    }

    public static void openListenerSettings(Context context){
        Intent intent=new Intent();
        intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // The new-task flag lets this start from a non-Activity context; after launching, a stat
        // event is reported and the locker controller is closed with the OPEN_SETTINGS reason.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        StatReporter.reportTexts(397506, (String[]) null, true);
        LockerManager.getInstance().getController().close(AdCloseReason.OPEN_SETTINGS);
    }

    /**
     * Returns false unless the light-screen flag is set; otherwise compares minutes of the day
     * against a window that defaults to 06:00–23:00, with both bounds excluded.
     */
    public static boolean shouldLightScreen() {
        boolean toast = false;
        if (SdkPreferences.getInstance().getBoolean("allow_notice_light_screen", false)) {
            long current;
            long from;
            long to;
            long curTime = System.currentTimeMillis();
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(curTime);
            current = end.get(Calendar.HOUR_OF_DAY) * 60 + end.get(Calendar.MINUTE);
            int fromHour = SdkPreferences.getInstance().getInt("from_hour", 6);
            int fromMinute = SdkPreferences.getInstance().getInt("from_minute", 0);
            int toHour = SdkPreferences.getInstance().getInt("to_hour", 23);
            int toMinute = SdkPreferences.getInstance().getInt("to_minute", 0);

            from = fromHour * 60 + fromMinute;
            to = toHour * 60 + toMinute;
            // range crosses midnight
            if (fromHour > toHour) {
                to += 24 * 60;
                if (current < from) {
                    current += 24 * 60;
                }
            }
            toast = current > from && current < to;
        }
        return toast;
    }
}
