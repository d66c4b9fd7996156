/*
 * Static helpers for notice display: formatTime renders a notice timestamp, and
 * openNotificationSettings opens the system notification-listener settings, reports the step and
 * closes the ad controller. isLightScreenTime reads a saved switch and time window that decide
 * whether notices may light the screen.
 */
package com.bridera.locker;

import android.content.Context;
import android.content.Intent;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.mainpage.AdCloseReason;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.PreferenceCache;
import com.bridera.lockersuit.utils.StatReporter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * NoticeHelper
 */
public class NoticeHelper {

    public static String formatTime(long timestamp, Context context) {
        // A notice less than 300000 ms (five minutes) old shows the just-now string; a future
        // timestamp gives a negative difference and also counts as just now.
        if (System.currentTimeMillis() - timestamp < 300000L) {
            return context.getResources().getString(R.string.just_now);
        }
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        return dateformat.format(timestamp);
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // NEW_TASK lets the activity start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        StatReporter.reportText(397506, null, false);
        LockerManager.getInstance().getAdController().close(AdCloseReason.OPEN_SETTINGS);
    }

    public static boolean isLightScreenTime() {
        boolean isEnabled = PreferenceCache.getInstance().getBoolean("allow_notice_light_screen", false);
        if (!isEnabled) {
            return false;
        }
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Times are compared as minutes since midnight; for example, 22:30 gives 1350.
        long currentTime = hour * 60 + minute;

        int fromHour = PreferenceCache.getInstance().getInt("from_hour", 6);
        int fromMin = PreferenceCache.getInstance().getInt("from_minute", 0);
        int toTime = PreferenceCache.getInstance().getInt("to_hour", 23);
        int toMin = PreferenceCache.getInstance().getInt("to_minute", 0);

        long fromTime = fromHour * 60 + fromMin;
        long toTime1 = toTime * 60 + toMin;

        // a range that passes midnight goes on into the next day
        if (fromHour > toTime && currentTime < fromTime) {
            // Example: a 22:00 to 06:00 window is 1320 to 360; at 01:00 the time is 60, and adding
            // 0x5a0 (1440) gives 1500, which lies between 1320 and 360 + 1440 = 1800 below.
            currentTime += 0x5a0;
        }

        if (currentTime > fromTime) {
            // Both ends are exclusive, so exactly the from or to minute returns false.
            if (currentTime < (fromHour > toTime ? toTime1 + 0x5a0 : toTime1)) {
                return true;
            }
        }
        return false;
    }

}
