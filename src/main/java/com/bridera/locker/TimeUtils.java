/*
 * Hour-of-day tests on the current local time, and calendar-day comparison of two instants by
 * clearing each calendar's time-of-day fields and comparing the resulting millisecond values.
 */
package com.bridera.locker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtils {
	public static int currentHour() {
		GregorianCalendar calendar = new GregorianCalendar();
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public static boolean isNight() {
		int hour = currentHour();
		// Night is 22:00 through 05:59, e.g. hours 23 and 3 are night, hour 6 is not.
		return (hour >= 22 && hour <= 24) || (hour >= 0 && hour < 6);
	}

	public static boolean isEarlyMorning() {
		int hour = currentHour();
		// Early morning is hours 6 and 7 only.
		return (hour < 8 && hour >= 6);
	}

	public static boolean isLateNight() {
		int hour = currentHour();
		return hour < 24 && hour >= 22;
	}

	public static GregorianCalendar clearTimeFields(GregorianCalendar calendar) {
		// Mutates and returns the same calendar; with the hour, AM_PM and smaller fields cleared,
		// the computed time falls at the start of that day.
		calendar.clear(Calendar.HOUR_OF_DAY);
		calendar.clear(Calendar.HOUR);
		calendar.clear(Calendar.AM_PM);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);
		return calendar;
	}

	public static boolean isSameDay(Date newDate, Date oldDate) {
		GregorianCalendar calendarNew = new GregorianCalendar();
		GregorianCalendar calendarOld = new GregorianCalendar();
		calendarNew.setTime(newDate);
		calendarNew = clearTimeFields(calendarNew);
		calendarOld.setTime(oldDate);
		calendarOld = clearTimeFields(calendarOld);
		return calendarNew.getTimeInMillis() == calendarOld.getTimeInMillis();
	}
	
	/**
	 * Same comparison as the Date version, taking millisecond timestamps directly.
	 */
	public static boolean isSameDay(long timeStam, long oldTimeStam) {
		GregorianCalendar calendarNew = new GregorianCalendar();
		GregorianCalendar calendarOld = new GregorianCalendar();
		calendarNew.setTimeInMillis(timeStam);
		calendarNew = clearTimeFields(calendarNew);
		calendarOld.setTimeInMillis(oldTimeStam);
		calendarOld = clearTimeFields(calendarOld);
		return calendarNew.getTimeInMillis() == calendarOld.getTimeInMillis();
	}
}
