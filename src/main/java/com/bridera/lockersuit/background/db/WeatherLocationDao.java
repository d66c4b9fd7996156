/*
 * Backs the content provider's weather location table on a database handle supplied by the caller.
 * insert goes through either a default-location path or a plain path that skips rows whose woeid
 * is already stored. Both paths report their outcome as a content URI ending in the row id, or -1
 * when nothing was written. The static helpers convert between cursor rows, WeatherLocation
 * objects and ContentValues.
 */
package com.bridera.lockersuit.background.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bridera.locker.Logger;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.bg.weather.model.WeatherLocation;

public class WeatherLocationDao implements LockerContentProvider.ContentOperations {
	private SQLiteDatabase database;

	public WeatherLocationDao(SQLiteDatabase database) {
		this.database = database;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return database.update("weatherLoc", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return database.delete("weatherLoc", selection, selectionArgs);
	}

	/**
	 * values must contain "is_default", since its Boolean is unboxed directly. For example, a
	 * non-default location whose woeid already exists returns ".../weatherLoc/-1" and writes
	 * nothing.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long index;
		if (values.getAsBoolean("is_default"))
			index = insertDefault(values);
		else if (findLocation("woeid=?",
				new String[] { values.getAsString("woeid") }) == null) {
			index = database.insert("weatherLoc", null, values);
		} else
			index = -1;
		return Uri.parse((new StringBuilder(String.valueOf(getContentUri())))
				.append("/").append(index).toString());
	}

	/**
	 * With no default row yet, the values are inserted. If the table was completely empty, the row
	 * is also marked as user-set.
	 */
	private long insertDefault(ContentValues values) {
		WeatherLocation defaultLocation = findDefault();
		long index = -1;
		if (defaultLocation == null) {
			// the first stored location counts as set by the user
			if (!isDataExist())
				values.put("is_user_set", Integer.valueOf(1));
			index = database.insert("weatherLoc", null, values);
		} else {
			// Once a default exists, a new default is applied only when it is a GPS city. In that
			// case it overwrites the existing default row's names and woeid, and that row's id is
			// returned. A non-GPS default returns -1 with no write.
			boolean recoverGps = values.getAsBoolean("is_gps_city");
			if (recoverGps) {
				ContentValues cv = new ContentValues();
				cv.put("yahoo_city_name",
						values.getAsString("yahoo_city_name"));
				cv.put("woeid", values.getAsString("woeid"));
				cv.put("city_name", values.getAsString("city_name"));
				cv.put("is_gps_city", Boolean.valueOf(recoverGps));
				database.update("weatherLoc", cv,
						"ID=?",
						new String[] { (new StringBuilder(""))
								.append(defaultLocation.getId()).toString() });
				index = defaultLocation.getId();
			}
		}
		return index;
	}

	private WeatherLocation findDefault() {
		return findLocation("is_default=1", null);
	}

	/**
	 * sqlSelection is appended to the SQL as given, and selectionArgs fill its "?" placeholders.
	 * Returns the first matching row or null, including when the query throws. The cursor is
	 * always closed.
	 */
	private WeatherLocation findLocation(String sqlSelection, String[] selectionArgs) {
		Cursor cursor;
		WeatherLocation weatherLoc;
		String sql;

		cursor = null;
		weatherLoc = null;
		sql = (new StringBuilder("select * from weatherLoc where "))
				.append(sqlSelection).toString();
		try {
			cursor = database.rawQuery(sql, selectionArgs);
			if (cursor != null && cursor.moveToFirst())
				weatherLoc = cursorToLocation(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return weatherLoc;
	}

	/**
	 * Reads columns by name, so column order does not matter. The three flag columns count any
	 * nonzero value as true.
	 */
	public static WeatherLocation cursorToLocation(Cursor cursor) {
		WeatherLocation weatherLocation = new WeatherLocation();
		WeatherLocation returnLoc = null;

		weatherLocation.setCityName(cursor.getString(cursor.getColumnIndex("city_name")));
		weatherLocation.setId(cursor.getLong(cursor.getColumnIndex("ID")));
		weatherLocation.setYahooCityName(cursor.getString(cursor
				.getColumnIndex("yahoo_city_name")));
		weatherLocation.setWoeid(cursor.getString(cursor.getColumnIndex("woeid")));
		weatherLocation.setDefault(cursor.getInt(cursor.getColumnIndex("is_default")) != 0);
		weatherLocation.setUserSet(cursor.getInt(cursor.getColumnIndex("is_user_set")) != 0);
		weatherLocation.setGpsCity(cursor.getInt(cursor.getColumnIndex("is_gps_city")) != 0);
		returnLoc = weatherLocation;

		return returnLoc;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A failing query is swallowed and returns null, so callers must check for a null cursor.
		Cursor cursorLoc = null;
		try {
			cursorLoc = database.query("weatherLoc", projection, selection,
					selectionArgs, null,
					null, sortOrder);
		} catch (Exception exp) {
		}
		return cursorLoc;
	}

	/**
	 * Counts rows in the table. An error is logged and treated as empty.
	 */
	private boolean isDataExist() {
		boolean exist = false;
		Cursor cursor = null;
		try {
			String sql = "select count(*) from weatherLoc";
			cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			long cnt = cursor.getLong(0);
			if (cnt > 0) {
				exist = true;
			}
		} catch (Exception e) {
			Logger.info("WeatherLocDao",
					(new StringBuilder("isDataExist Exception : "))
							.append(e.getMessage()).append(" ")
							.append(e.toString()).toString());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return exist;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		return 0;
	}

	public static String getContentUri() {
		return (new StringBuilder("content://"))
				.append(LockerContentProvider.getAuthority(GlobalConfig
						.getContext())).append("/weatherLoc")
				.toString();
	}

	/**
	 * Booleans are stored as 0 or 1. The id is not included, so these values describe a new row.
	 */
	public static ContentValues toContentValues(WeatherLocation weatherLocation) {
		ContentValues cv = new ContentValues();
		cv.put("yahoo_city_name", weatherLocation.getYahooCityName());
		cv.put("woeid", weatherLocation.getWoeid());
		cv.put("city_name", weatherLocation.getCityName());
		cv.put("is_default",
				Integer.valueOf(!weatherLocation.isDefault() ? 0 : 1));
		cv.put("is_user_set",
				Integer.valueOf(!weatherLocation.isUserSet() ? 0
						: 1));
		cv.put("is_gps_city", Integer
				.valueOf(!weatherLocation.isGpsCity() ? 0 : 1));
		return cv;
	}
}
