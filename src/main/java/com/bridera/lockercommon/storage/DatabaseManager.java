package com.bridera.lockercommon.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the recorded reports: one "report" table, a row per stored report, its fields in
 * data1..data10.
 */
public class DatabaseManager extends SQLiteOpenHelper {
	private static DatabaseManager instance;

	private DatabaseManager(Context context) {
		// Version 1 with an empty onUpgrade: raising the version alone changes no table.
		super(context, "locker_report.db", null, 1);
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			// The application context keeps this instance, which is never released, from holding
			// an Activity.
			instance = new DatabaseManager(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE report (_id INTEGER PRIMARY KEY AUTOINCREMENT, product INTEGER, report_id INTEGER,"
				+ " reportType INTEGER, time INTEGER, sendType INTEGER, extra TEXT, count INTEGER, data1 TEXT, data2 TEXT,"
				+ " data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor query(String sql) {
		// sql runs as given, with no bound arguments, so any values in it must already be quoted.
		return getReadableDatabase().rawQuery(sql, null);
	}

	public long insert(String table, ContentValues values) {
		// Returns -1 when the row could not be inserted.
		return getWritableDatabase().insert(table, null, values);
	}

	public int update(String table, ContentValues values, String where, String[] args) {
		return getWritableDatabase().update(table, values, where, args);
	}

	public int delete(String table, String where, String[] args) {
		return getWritableDatabase().delete(table, where, args);
	}
}
