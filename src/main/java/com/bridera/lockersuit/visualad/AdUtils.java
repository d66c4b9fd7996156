/*
 * Static helpers for the visual ad feature. They remove an ad's cached resource folder, judge
 * whether such a folder holds a complete ad, compute local midnight, take the last segment of a
 * URL, fetch the advertising ID and read the Wi-Fi IPv4 address. The methods share no state. The
 * public enabled flag is read by VideoAdPresenter.requestAd, which sends no ad request while it is
 * false.
 */
package com.bridera.lockersuit.visualad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.bridera.locker.Logger;
import com.bridera.lockersuit.utils.StatReporter;

import java.io.File;
import java.util.Calendar;

public class AdUtils {

    private static final String TAG = AdUtils.class.getSimpleName();

    public static boolean enabled = false;

    /**
     * @param absPath 含缓存文件的文件夹
     */
    public static void deleteSpecialFile(String screenDate, String absPath) {
        Logger.debug(TAG, "***************删除特定文件**************** ");
        Logger.debug(TAG, "删除: " + screenDate);

        // screenDate is only logged; what gets deleted is decided by absPath alone, through
        // deleteDir.
        File file = new File(absPath);
        deleteDir(file);
    }

    /**
     * Deletes a plain file, or a directory one level deep: each direct child gets File.delete,
     * which does not remove a non-empty subdirectory, and then the directory itself is deleted.
     * Return values of delete are not checked, and a null or missing file is a no-op.
     */
    public static void deleteDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Logger.debug(TAG, "deleteSpecialDir: " + file.getName());
        if (!file.isDirectory()) {
            file.delete();
        } else {
            File files[] = file.listFiles();
            // listFiles returns null on an I/O error, and the directory is then left untouched.
            if (files == null) {
                return;
            }
            for (File fc : files) {
                fc.delete();
            }
            file.delete();
        }
    }

    /**
     * Returns 1 when the folder has exactly four entries, whatever they are. Otherwise it returns
     * 3 if no .mp4 was seen, 4 if no .jpeg, 5 if nothing else, and -1 for an empty path, a
     * non-directory, an empty folder or a wrong count with all three kinds present. Example:
     * a.mp4, b.jpeg and ad.xml are three entries with no other file, so the result is 5.
     */
    public static int checkAdDirState(String directory) {
        int resCode = 1;
        if (TextUtils.isEmpty(directory) ) {
            resCode = -1;
        } else {
            File dir = new File(directory);
            if (dir.isDirectory()) {
                String[] files = dir.list();
                if (files == null || files.length == 0) {
                    resCode = -1;
                } else {
                    boolean hasPic = false;
                    boolean hasVideo = false;
                    boolean hasOther = false;
                    for (String fileName : files) {
                        // Matching is by substring, not suffix, and skipped .xml entries still
                        // count toward files.length.
                        if (fileName.contains(".xml")) {
                            continue;
                        }
                        if (fileName.contains(".mp4")) {
                            hasVideo = true;
                        } else if (fileName.contains(".jpeg")) {
                            hasPic = true;
                        } else {
                            hasOther = true;
                        }
                    }
                    if (files.length != 4) { // 视频、图片、其他文件及 xml 共四个
                        if (!hasVideo) {
                            resCode = 3;
                        } else if (!hasPic) {
                            resCode = 4;
                        } else if (!hasOther) {
                            resCode = 5;
                        } else {
                            resCode = -1;
                        }
                    }
                }
            } else {
                resCode = -1;
            }
        }
        return resCode;
    }

    /**
     * Same calendar day at 00:00:00.000 in the default time zone; at 15:42 local time this returns
     * that morning's midnight.
     */
    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeMillis = calendar.getTimeInMillis();
        return timeMillis;
    }

    public static String getLastPathSegment(String url) {
        String urlSuffix = null;
        if (!TextUtils.isEmpty(url)) {
            String[] names = url.split("/");
            urlSuffix = names[names.length - 1];
        }
        return urlSuffix;
    }

    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info info = null;
        String advertisingId = null;
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesRepairableException e) {
            Logger.debug(TAG, "GooglePlayServicesRepairableException occur");
        } catch (GooglePlayServicesNotAvailableException e) {
            Logger.debug(TAG, "GooglePlayServicesNotAvailableException occur");
        } catch (Exception e) {
            Logger.debug(TAG, "Exception occur");
        }
        // Any failure above leaves info null, which records a stat event and returns null instead
        // of an ID.
        if (info != null) {
            advertisingId = info.getId();
        } else {
            StatReporter.reportText(397597, null, false);
        }
        return advertisingId;
    }

    public static String getWifiIp(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String ip = null;
        if (info.isConnected()) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            ip = intToIp(wm.getConnectionInfo().getIpAddress());
        }
        return ip;
    }

    private static String intToIp(int i) {
        return new StringBuilder().append(i & 0xFF).append(  ".").append(i >> 8 & 0xFF).append(  ".")
                .append(i >> 16 & 0xFF).append(".").append(i >> 24 & 0xFF).toString();
    }
}
