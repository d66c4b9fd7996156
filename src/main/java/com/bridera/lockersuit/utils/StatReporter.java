/*
 * Sends statistics events to UserActionManager, all under category 69, choosing among its
 * addEvent, updateEvent and reportWithParams calls by whether a payload is present or a flag is
 * set. reportWithLocale adds the device language and time zone to the given data before sending.
 */
package com.bridera.lockersuit.utils;

import android.content.Context;

import com.bridera.locker.UserActionManager;
import com.bridera.lockersuit.GlobalConfig;

import java.util.Calendar;
import java.util.TimeZone;

public class StatReporter {

	private static StatReporter instance;

	/**
	 * Lazily creates the single reporter without synchronization.
	 */
	public static StatReporter getInstance() {
		if (instance == null) {
			instance = new StatReporter();
		}

		return instance;
	}

	private StatReporter() {
	}

	/**
	 * Sends four strings in order: the data, the device language code, the time-zone ID joined to
	 * its display name, and srcLocale, always flagged for the main process.
	 */
	public void reportWithLocale(String data, int key, String srcLocale) {
		Context context = GlobalConfig.getContext();
		String localeText = context.getResources().getConfiguration().locale.getLanguage();
		Calendar c = Calendar.getInstance();
		TimeZone tz = c.getTimeZone();
		String timezone = tz.getID() + tz.getDisplayName();
		reportTexts(key, new String[] { data, localeText, timezone, srcLocale }, true);
	}

	/**
	 * A null payload is sent through the addEvent overload that takes no data.
	 */
	public static void reportText(int key, String data, boolean onMainProcess) {
		if (data == null) {
			UserActionManager.addEvent(69, key, onMainProcess);
		} else {
			UserActionManager.addEvent(69, key, data, onMainProcess);
		}
	}

	public static void reportTexts(int key, String[] data, boolean onMainProcess) {
		if (data == null) {
			UserActionManager.addEvent(69, key, onMainProcess);
		} else {
			UserActionManager.addEvent(69, key, data, onMainProcess);
		}
	}

	/**
	 * True calls updateEvent with the process flag, and false calls the overload without it.
	 */
	public static void reportFlagWithExtra(int key, boolean value, boolean onMainProcess) {
		if (value) {
			UserActionManager.updateEvent(69, key, onMainProcess);
		} else {
			UserActionManager.updateEvent(69, key);
		}
	}

	/**
	 * True adds an event and false updates one, neither with a process flag.
	 */
	public static void reportFlag(int key, boolean value) {
		if (value) {
			UserActionManager.addEvent(69, key);
		} else {
			UserActionManager.updateEvent(69, key);
		}
	}

	/**
	 * Sends the data with "0" and the given source string through reportWithParams.
	 */
	public void reportTextsWithSource(int key, String[] data, String from, boolean onMainProcess) {
		UserActionManager.reportWithParams(69, key, data, "0", from, onMainProcess);
	}

}
