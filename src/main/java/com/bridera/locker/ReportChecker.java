/*
 * Decides whether switch-state records should be sent. It returns true when the switch-changed
 * flag is stored, or when the last usage send (0 if none) fell on another calendar day than now.
 */
package com.bridera.locker;

import android.content.Context;

import com.bridera.lockercommon.storage.DaoProvider;
import com.bridera.lockercommon.storage.SPCloudDao;

import java.util.Date;

public class ReportChecker {

    public static boolean needsReport(final Context context) {
        SPCloudDao dao = DaoProvider.get(context, SPCloudDao.class);
        long date = dao.getLong("REPORT_USAGE_INFO_TIME", 0);
        return dao.getBoolean("HAS_SWITCH_DATA_CHANGED", false) || !CalendarUtils.isSameDay(new Date(), new Date(date));
    }
}
