package com.bridera.lockersuit.background.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;

/**
 * The stored current weather (table weather); its forecast days are in the forecast table.
 */
public class WeatherInfoDao implements LockerContentProvider.ContentOperations {
	private SQLiteDatabase database;

	public WeatherInfoDao(SQLiteDatabase database) {
		this.database = database;
	}

	public static String getContentUri() {
		return "content://" + LockerContentProvider.getAuthority(GlobalConfig.getContext()) + "/weather";
	}

	/**
	 * Keys are the weather table's columns and the names cursorToWeather reads back. city_code
	 * goes in here though the CurrentWeather constructor does not take it.
	 */
	public static ContentValues toContentValues(CurrentWeather weather) {
		ContentValues cv = new ContentValues();
		cv.put("city", weather.getCity());
		cv.put("city_code", weather.getCityCode());
		cv.put("publish_time", weather.getPublishTime());
		cv.put("condition", weather.getCondition());
		cv.put("condition_code", weather.getConditionCode());
		cv.put("temp", weather.getTemp());
		cv.put("temp_low", weather.getTempLow());
		cv.put("temp_high", weather.getTempHigh());
		cv.put("temp_unit", weather.getTemperatureUnit());
		cv.put("humidity", weather.getHumidityValue());
		cv.put("wind_speed", weather.getWindSpeed());
		cv.put("wind_direction", weather.getWindDegree());
		cv.put("speed_unit", weather.getSpeedUnit());
		cv.put("fetch_time", weather.getFetchTime());
		cv.put("ttl", weather.getTtl());
		cv.put("sunrise", weather.getSunrise());
		cv.put("sunset", weather.getSunset());
		cv.put("distance_unit", weather.getDistanceUnit());
		cv.put("visibility", weather.getVisibility());
		return cv;
	}

	/** The forecasts are left null; the caller attaches them. */
	public static CurrentWeather cursorToWeather(Cursor c) {
		// Every column named here must be in the cursor's projection, since getColumnIndex gives
		// -1 for a missing one. fetch_time is read as a long and ttl, wind_direction and
		// condition_code as ints. Every other column is read as text.
		CurrentWeather weather = new CurrentWeather(c.getString(c.getColumnIndex("city")),
				c.getString(c.getColumnIndex("publish_time")), c.getString(c.getColumnIndex("condition")),
				c.getInt(c.getColumnIndex("condition_code")), c.getString(c.getColumnIndex("temp")),
				c.getString(c.getColumnIndex("temp_low")), c.getString(c.getColumnIndex("temp_high")),
				c.getString(c.getColumnIndex("temp_unit")), c.getString(c.getColumnIndex("humidity")),
				c.getString(c.getColumnIndex("wind_speed")), c.getInt(c.getColumnIndex("wind_direction")),
				c.getString(c.getColumnIndex("speed_unit")), c.getLong(c.getColumnIndex("fetch_time")),
				c.getInt(c.getColumnIndex("ttl")), c.getString(c.getColumnIndex("sunrise")),
				c.getString(c.getColumnIndex("sunset")), c.getString(c.getColumnIndex("distance_unit")),
				c.getString(c.getColumnIndex("visibility")), null);
		// city_code is not a constructor argument, so it is set afterwards.
		weather.setCityCode(c.getString(c.getColumnIndex("city_code")));
		return weather;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// The uri is ignored; selection alone decides which weather rows change.
		return database.update("weather", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return database.delete("weather", selection, selectionArgs);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A failed insert gives -1, and the returned URI then ends in /-1.
		long index = database.insert("weather", null, values);
		return Uri.parse(getContentUri() + "/" + index);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return database.query("weather", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// Nothing is stored through bulkInsert; it always reports 0 rows.
		return 0;
	}
}
