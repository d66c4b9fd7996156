/*
 * Decides when the evening and morning cleaning prompts are due, records when each was shown, and
 * reads the stats of the last clean. Each prompt is due at most once per calendar day: the due
 * check compares today with the time stored by the matching mark method, so that method must be
 * called after the prompt is shown.
 */
package com.bridera.lockersuit.ui;

import com.bridera.locker.CalendarUtils;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.utils.BoolPrefs;
import com.bridera.lockersuit.utils.JunkPrefs;

/**
 * 该类记录清理时段相关信息
 */
public class CleanTimeHelper {
    /**
     * 是否需要显示晚上清理提示
     */
    public static boolean isCleanReminderDue() {
        // Due only inside the late-evening window and only if the stored shown time falls on
        // another day than now.
        return CalendarUtils.isLateEvening() &&
                !CalendarUtils.isSameDayMillis(System.currentTimeMillis(), JunkPrefs.getInstance(GlobalConfig.getContext()).getReadyToastTime());
    }

    /**
     * 是否需要显示早晨清理提示
     */
    public static boolean isCleanPromptDue() {
        return CalendarUtils.isEarlyMorning() &&
                !CalendarUtils.isSameDayMillis(System.currentTimeMillis(), JunkPrefs.getInstance(GlobalConfig.getContext()).getMorningToastTime());
    }

    /**
     * 显示晚上清理提示后，调用该方法
     */
    public static void markCleanReminderShown() {
        JunkPrefs.getInstance(GlobalConfig.getContext()).setReadyToastTime(System.currentTimeMillis());
    }

    /**
     * 显示早晨清理提示后，调用该方法
     */
    public static void markCleanPromptShown() {
        JunkPrefs.getInstance(GlobalConfig.getContext()).setMorningToastTime(System.currentTimeMillis());
    }

    /**
     * 获取上一次清理信息
     */
    public static long[] getLastCleanStats() {
        long lastSize = BoolPrefs.getLong("LAST_CLEAN_SIZE");
        long lastTime = BoolPrefs.getLong("LAST_CLEAN_TIME");
        long oldSize = BoolPrefs.getLong("OLD_CLEAN_SIZE");
        long oldTime = BoolPrefs.getLong("OLD_CLEAN_TIME");
        // Before 6 a.m. on the same day as the last clean, the earlier record is returned instead.
        // For example, a clean at 02:00 read at 04:00 gives {OLD_CLEAN_SIZE, OLD_CLEAN_TIME}, but
        // read at 07:00 gives {LAST_CLEAN_SIZE, LAST_CLEAN_TIME}. The array is always {size,
        // time}.
        if (CalendarUtils.isSameDayMillis(lastTime, System.currentTimeMillis())
                && CalendarUtils.getCurrentHour() < 6
                ) {
            return new long[]{oldSize, oldTime};
        } else {
            return new long[]{lastSize, lastTime};
        }
    }
}
