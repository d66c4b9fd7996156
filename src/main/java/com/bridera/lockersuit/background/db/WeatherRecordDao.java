/*
 * Backs the content provider's weather history table, keeping at most one record per woeid per
 * local calendar day. toContentValues reduces a CurrentWeather to an average temperature, unit,
 * woeid and formatted day. insert checks the woeid/day pair before writing and reports the result
 * as a content URI ending in the new row id, or -1 when a record already exists.
 */
package com.bridera.lockersuit.background.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bridera.locker.Logger;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WeatherRecordDao implements LockerContentProvider.ContentOperations {
	private static String tag = "WeatherRecordDao";
	private SQLiteDatabase database;

	/**
	 * Throws a plain Exception when either temperature is not an integer string, including null,
	 * so no partial values are returned.
	 */
	public static ContentValues toContentValues(CurrentWeather weather,
			String woeId) throws Exception {
		ContentValues cv = new ContentValues();
		int temperature;

		// store the average of the high and low temperature
		try {
			// Integer division truncates toward zero. A high of 25 and low of 18 give 43 / 2 = 21,
			// and a high of -2 and low of -3 give -5 / 2 = -2.
			temperature = (Integer.parseInt(weather.getTempHigh()) + Integer
					.parseInt(weather.getTempLow())) / 2;
		} catch (NumberFormatException e) {
			throw new Exception();
		}

		cv.put("temperature", Integer.valueOf(temperature));
		cv.put("tempUnit", weather.getTemperatureUnit());
		cv.put("woeid", woeId);
		cv.put("date", formatDate(weather.getFetchTime()));
		return cv;
	}

	/**
	 * Uses the default time zone and the "yyyy.MM.dd" pattern. The stored day, and therefore
	 * duplicate detection, follows the device's local calendar day.
	 */
	public static String formatDate(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd",
				Locale.getDefault());
		return sdf.format(new Date(time));
	}

	/**
	 * An error during the count is logged and reported as not existing, which lets insert attempt
	 * the write.
	 */
	private boolean isRecordExist(String woeId, String date) {
		boolean exist = false;
		Cursor cursor = null;
		try {
			String sql = "select count(*) from weather_record where woeid=? and date=?";
			cursor = database.rawQuery(sql, new String[] { woeId, date });
			cursor.moveToFirst();
			long cnt = cursor.getLong(0);
			if (cnt > 0) {
				exist = true;
			}
		} catch (Exception e) {
			Logger.info(tag,
					(new StringBuilder("isDataExist Exception : "))
							.append(e.getMessage()).append(" ")
							.append(e.toString()).toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return exist;
	}

	public WeatherRecordDao(SQLiteDatabase database) {
		this.database = database;
	}

	public static String getContentUri() {
		return (new StringBuilder("content://"))
				.append(LockerContentProvider.getAuthority(GlobalConfig
						.getContext())).append("/weather_record")
				.toString();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long index = -1;

		// Both "woeid" and "date" should be present, as toContentValues provides them. An existing
		// pair returns ".../weather_record/-1".
		if (!isRecordExist(values.getAsString("woeid"),
				values.getAsString("date"))) {
			Logger.info(tag, "date not exist");
			index = database.insert("weather_record", null, values);
		} else {
			Logger.info(tag, "date exist");
		}
		return Uri.parse((new StringBuilder(String.valueOf(getContentUri())))
				.append("/").append(index).toString());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Exceptions from the query are swallowed, so the returned cursor may be null.
		Cursor cursorLoc = null;
		try {
			cursorLoc = database.query("weather_record", projection, selection,
					selectionArgs, null, null, sortOrder);
		} catch (Exception exp) {
		}
		return cursorLoc;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		return 0;
	}
}
