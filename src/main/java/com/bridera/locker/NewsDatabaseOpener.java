/*
 * Opens the "40200.db" file read-only, resolving its path once and caching it statically; returns
 * null when the file does not exist.
 */
package com.bridera.locker;

import android.database.sqlite.SQLiteDatabase;

import com.bridera.lockersuit.fileclean.common.tools.FilePathHelper;

import java.io.File;

public class NewsDatabaseOpener {
    private static String dbPath;
    private static final int[] EMPTY_INTS = new int[0];
    private static final String[] EMPTY_STRINGS = new String[0];

    public static SQLiteDatabase openDatabase() {
        SQLiteDatabase sqLiteDatabase = null;
        String path = getDbPath();
        if(path != null && new File(path).exists()){
            sqLiteDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        }
        return sqLiteDatabase;
    }

    private static String getDbPath() {
        // A null path from FilePathHelper is not cached, so the next call looks it up again.
        if (dbPath == null){
            dbPath = FilePathHelper.getInstance().getFilePath("40200.db", null);
        }
        return dbPath;
    }

}
