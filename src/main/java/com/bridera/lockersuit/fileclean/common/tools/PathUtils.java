package com.bridera.lockersuit.fileclean.common.tools;

import android.os.Environment;

import com.bridera.locker.FileUtils;

import java.io.File;

public class PathUtils {

    /**
     * The storage roots the scan walks; null when no external storage is mounted.
     */
    public static String[] getScanPaths() {
        if (!FileUtils.isExternalStorageMounted()) {
            return null;
        }
        // Only the primary external storage is scanned.
        return new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()};
    }

    public static String removeTrailingSeparator(String path) {
        // The length check keeps the root: "/" stays "/", and "/sdcard//" becomes "/sdcard".
        while (path.length() > 1 && path.endsWith(File.separator)) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }
}
