/*
 * Switch reports are needed when HAS_SWITCH_DATA_CHANGED is set, otherwise only when the last
 * usage report time falls on another calendar day than now; the default 0 thus counts as another
 * day.
 */
package com.bridera.locker;

import android.content.Context;

import com.bridera.lockercommon.storage.SPCloudDao;
import com.bridera.lockercommon.storage.StorageProvider;

import java.util.Date;

public class SwitchReportChecker {
	
	public static boolean isSwitchReportNeeded(Context context){
		SPCloudDao cloudDao = StorageProvider.get(context, SPCloudDao.class);
		long lastTime = cloudDao.getLong("REPORT_USAGE_INFO_TIME", 0);
		boolean hasDataChanged = cloudDao.getBoolean("HAS_SWITCH_DATA_CHANGED", false);
		Date lastDate = new Date(lastTime);
		Date currentDate = new Date();
		if (hasDataChanged) {
			return true;
		}else {
			return !TimeUtils.isSameDay(currentDate, lastDate);
		}
	}
}
