/*
 * Stores one long value, the last uninstall pull time, through PreferenceDao, and shares one
 * instance that is built on first use with StorageProvider and the global context.
 */
package com.bridera.lockersuit.fileclean.dao;

import android.content.Context;

import com.bridera.lockercommon.storage.StorageProvider;
import com.bridera.lockersuit.GlobalConfig;

public class DeepCleanUDConfigDao extends com.bridera.lockercommon.storage.PreferenceDao {
    public static final String LAST_UNINSTALL_PULL_TIME = "LAST_UNINSTALL_PULL_TIME";
    private static DeepCleanUDConfigDao instance = null;

    public DeepCleanUDConfigDao(Context context) {
        super(context);
    }

    @Override
    public String getFileName() {
        return "DeepCleanUDConfigDao";
    }

    public static DeepCleanUDConfigDao getInstance() {
        DeepCleanUDConfigDao deepCleanUDConfigDao;
        // The class lock ensures concurrent first calls build the instance only once.
        synchronized (DeepCleanUDConfigDao.class) {
            if (instance == null) {
                instance = StorageProvider.get(GlobalConfig.getContext(), DeepCleanUDConfigDao.class);
            }
            deepCleanUDConfigDao = instance;
        }
        return deepCleanUDConfigDao;
    }

    public void setLastUninstallPullTime(long time) {
        putLong(LAST_UNINSTALL_PULL_TIME, time);
    }

    public long getLastUninsallPullTime() {
        // Returns 0 until setLastUninstallPullTime has stored a value.
        return getLong(LAST_UNINSTALL_PULL_TIME, 0L);
    }
}
