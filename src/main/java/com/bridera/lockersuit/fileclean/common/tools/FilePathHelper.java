package com.bridera.lockersuit.fileclean.common.tools;

import android.content.Context;

import com.bridera.lockersuit.GlobalConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files that ship in the app's assets, such as the rules database, copied to disk for use.
 */
public class FilePathHelper {
    private static FilePathHelper instance;

    public static synchronized FilePathHelper getInstance() {
        if (instance == null) {
            instance = new FilePathHelper();
        }
        return instance;
    }

    /**
     * Copies the asset into dir (the files folder when dir is null) unless it is there already,
     * and returns its path; null when the copy fails.
     */
    public synchronized String getFilePath(String assetName, String dir) {
        // Synchronized so two callers never write the same file at once.
        Context context = GlobalConfig.getContext();
        File file = new File(dir != null ? new File(dir) : context.getFilesDir(), assetName);
        // An existing file is used as it is and never refreshed from the asset.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        file.getParentFile().mkdirs();
        try {
            InputStream in = context.getAssets().open(assetName);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Removing the partial file lets the next call copy again instead of returning it.
            file.delete();
            return null;
        }
    }
}
