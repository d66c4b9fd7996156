/*
 * Declares two preference key names and supplies its own file name for PreferenceDao; it adds no
 * accessors.
 */
package com.bridera.lockersuit.fileclean.dao;

import android.content.Context;

public class SPConfigDao extends com.bridera.lockercommon.storage.PreferenceDao {
	public static final String CLEAN_FULL_DATABASE_VERSION = "CLEAN_FULL_DATABASE_VERSION";
	public static final String IsCreateLoaclDatabase = "IsCreateLoaclDatabase";
	
	public SPConfigDao(Context context) {
		super(context);
	}

	@Override
	public String getFileName() {
		return "SPConfigDao";
	}
}
