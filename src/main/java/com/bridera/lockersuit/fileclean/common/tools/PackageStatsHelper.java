package com.bridera.lockersuit.fileclean.common.tools;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.PackageStats;
import android.os.Process;
import android.os.storage.StorageManager;

import com.bridera.lockersuit.GlobalConfig;

public class PackageStatsHelper {
    private static PackageStatsHelper instance;

    public static synchronized PackageStatsHelper getInstance() {
        if (instance == null) {
            instance = new PackageStatsHelper();
        }
        return instance;
    }

    /**
     * The package's storage use from the system; null when the system does not give it (no usage
     * access, or an unknown package).
     */
    public PackageStats getPackageStats(String packageName) {
        try {
            StorageStatsManager manager = (StorageStatsManager) GlobalConfig.getContext().getSystemService(Context.STORAGE_STATS_SERVICE);
            // Only the default internal volume and the calling user are counted.
            StorageStats storageStats = manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
            // The values are packed into PackageStats so callers read codeSize, dataSize and
            // cacheSize.
            PackageStats stats = new PackageStats(packageName);
            stats.codeSize = storageStats.getAppBytes();
            stats.dataSize = storageStats.getDataBytes();
            stats.cacheSize = storageStats.getCacheBytes();
            return stats;
        } catch (Exception e) {
            return null;
        }
    }
}
