package com.bridera.lockersuit.background.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves the weather tables (saved cities, temperature records, current weather, forecast) to
 * both processes; the first path segment of a uri names the table, whose DAO does the work.
 */
public class LockerContentProvider extends ContentProvider {

	/** The operations of one table. */
	public interface ContentOperations {
		int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);

		int delete(Uri uri, String selection, String[] selectionArgs);

		Uri insert(Uri uri, ContentValues values);

		Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

		int bulkInsert(Uri uri, ContentValues[] values);
	}

	private final Map<String, ContentOperations> tables = new HashMap<String, ContentOperations>();

	public static String getAuthority(Context context) {
		// Package com.example.app gives com.example.app.LockerContentProvider; the authority
		// declared in the manifest must match it.
		return context.getPackageName() + "." + LockerContentProvider.class.getSimpleName();
	}

	@Override
	public boolean onCreate() {
		// One database, opened here on the main thread while the provider starts, is shared by all
		// four DAOs. Every table is made at version 1, and onUpgrade does nothing.
		SQLiteDatabase database = new SQLiteOpenHelper(getContext(), "locker.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table weatherLoc (ID integer primary key autoincrement, city_name text,"
						+ " yahoo_city_name text, woeid text, is_default integer, is_user_set integer, is_gps_city integer)");
				db.execSQL("create table weather_record (ID integer primary key autoincrement, woeid text, date text,"
						+ " temperature integer, tempUnit text)");
				db.execSQL("create table weather (ID integer primary key autoincrement, city text, city_code text,"
						+ " publish_time text, condition text, condition_code integer, temp text, temp_low text,"
						+ " temp_high text, temp_unit text, humidity text, wind_speed text, wind_direction integer,"
						+ " speed_unit text, fetch_time integer, ttl integer, sunrise text, sunset text,"
						+ " distance_unit text, visibility text)");
				db.execSQL("create table forecast (ID integer primary key autoincrement, day text, date text,"
						+ " low text, high text, condition text, condition_code integer)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		tables.put("weatherLoc", new WeatherLocationDao(database));
		tables.put("weather_record", new WeatherRecordDao(database));
		tables.put("weather", new WeatherInfoDao(database));
		tables.put("forecast", new WeatherForecastDao(database));
		return true;
	}

	private ContentOperations table(Uri uri) {
		// A uri with no path segment throws IndexOutOfBoundsException before the lookup.
		ContentOperations operations = tables.get(uri.getPathSegments().get(0));
		if (operations == null) {
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		return operations;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return table(uri).query(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is given for any uri.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return table(uri).insert(uri, values);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		return table(uri).bulkInsert(uri, values);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return table(uri).delete(uri, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return table(uri).update(uri, values, selection, selectionArgs);
	}
}
