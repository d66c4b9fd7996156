package com.bridera.lockersuit.background.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the news table that NewsDao reads by column position: id, time, name, image, url,
 * provider, category.
 */
public class NewsOpenHelper extends SQLiteOpenHelper {

	public NewsOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// New columns belong at the end, since NewsDao reads by position. AUTOINCREMENT never
		// hands out the id of a deleted row again.
		db.execSQL("CREATE TABLE news (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, name TEXT, image TEXT, url TEXT, provider TEXT, category TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
