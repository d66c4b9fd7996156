/*
 * Answers time-of-day and same-calendar-day questions with GregorianCalendar in the default time
 * zone. The hour checks each read the current hour once. The day comparisons strip the time fields
 * from both instants and compare the midnights that remain.
 */
package com.bridera.locker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarUtils {
    public static int getCurrentHour() {
        GregorianCalendar gc = new GregorianCalendar();
        return gc.get(GregorianCalendar.HOUR_OF_DAY);
    }

    /**
     * HOUR_OF_DAY runs 0 to 23, so this is true for 22:00–23:59 and 00:00–05:59.
     */
    public static boolean isNightTime() {
        int currentHour = getCurrentHour();
        return (currentHour >= 22 && currentHour <= 24)
                || (currentHour >= 0 && currentHour < 6);
    }

    public static boolean isEarlyMorning() {
        int currentHour = getCurrentHour();
        // True for hours 6 and 7, that is 06:00–07:59.
        return currentHour < 8 && currentHour >= 6;
    }

    public static boolean isLateEvening() {
        int currentHour = getCurrentHour();
        // True for hours 22 and 23.
        return currentHour < 24 && currentHour >= 22;
    }

    /**
     * Mutates and returns the same calendar; with the time fields cleared, the next
     * getTimeInMillis resolves to midnight of the stored date.
     */
    public static GregorianCalendar clearTime(GregorianCalendar calendar) {
        calendar.clear(Calendar.HOUR_OF_DAY);
        calendar.clear(Calendar.HOUR);
        // AM_PM must be cleared too, otherwise afternoon times resolve to 12:00
        calendar.clear(Calendar.AM_PM);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        return calendar;
    }

    public static boolean isSameDay(Date now, Date another) {
        GregorianCalendar first = new GregorianCalendar();
        GregorianCalendar second = new GregorianCalendar();
        first.setTime(now);
        first = clearTime(first);
        second.setTime(another);
        second = clearTime(second);

        // Example: 09:15 and 21:40 on one date both become 00:00 of that date, so the values
        // match; 23:59 and 00:01 of the next day do not.
        return first.getTimeInMillis() == second.getTimeInMillis();
    }

    public static boolean isSameDayMillis(long l1, long l2) {
        GregorianCalendar first = new GregorianCalendar();
        GregorianCalendar second = new GregorianCalendar();
        first.setTimeInMillis(l1);
        first = clearTime(first);
        second.setTimeInMillis(l2);
        second = clearTime(second);

        return first.getTimeInMillis() == second.getTimeInMillis();
    }

}
