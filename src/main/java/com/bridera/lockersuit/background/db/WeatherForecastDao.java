package com.bridera.lockersuit.background.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.bg.weather.model.DayForecast;

/**
 * The forecast days of the stored weather (table forecast), in the order they were inserted.
 */
public class WeatherForecastDao implements LockerContentProvider.ContentOperations {
	private SQLiteDatabase database;

	public WeatherForecastDao(SQLiteDatabase database) {
		this.database = database;
	}

	public static String getContentUri() {
		return "content://" + LockerContentProvider.getAuthority(GlobalConfig.getContext()) + "/forecast";
	}

	/**
	 * Keys must match the names cursorToForecast reads back.
	 */
	public static ContentValues toContentValues(DayForecast forecast) {
		ContentValues cv = new ContentValues();
		cv.put("day", forecast.getDay());
		cv.put("date", forecast.getDate());
		cv.put("low", forecast.getLow());
		cv.put("high", forecast.getHigh());
		cv.put("condition", forecast.getCondition());
		cv.put("condition_code", forecast.getConditionCode());
		return cv;
	}

	/**
	 * Reads by column name, so the cursor's projection must hold all six columns. getColumnIndex
	 * gives -1 for a missing one.
	 */
	public static DayForecast cursorToForecast(Cursor c) {
		return new DayForecast(c.getString(c.getColumnIndex("day")), c.getString(c.getColumnIndex("date")),
				c.getString(c.getColumnIndex("low")), c.getString(c.getColumnIndex("high")),
				c.getString(c.getColumnIndex("condition")), c.getInt(c.getColumnIndex("condition_code")));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// The uri is not looked at; only the selection picks the rows.
		return database.update("forecast", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return database.delete("forecast", selection, selectionArgs);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A failed insert gives -1, and the returned URI then ends in /-1.
		long index = database.insert("forecast", null, values);
		return Uri.parse(getContentUri() + "/" + index);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return database.query("forecast", projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** All days go in one transaction; returns how many were stored. */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int count = 0;
		database.beginTransaction();
		try {
			for (ContentValues value : values) {
				// A row that fails is skipped and not counted; the other rows are still committed.
				if (database.insert("forecast", null, value) != -1) {
					count++;
				}
			}
			database.setTransactionSuccessful();
		} finally {
			// If an insert throws before setTransactionSuccessful, endTransaction rolls back every
			// row of this call.
			database.endTransaction();
		}
		return count;
	}
}
