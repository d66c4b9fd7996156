/*
 * Static helpers for device state and for notification and launcher plumbing: screen size and
 * power state, battery charge and level read from sysfs files with a broadcast fallback, battery
 * details fetched through ForegroundBinderProxy, conversion of a StatusBarNotification into
 * NotificationInfo and the test that decides which ones to drop, a guide counter in
 * PreferenceCache that allows three showings per calendar day, and intents for URLs, the market
 * and the weather shortcut. parseNotification and shouldFilter work as a pair, and a null from
 * parsing is filtered too. isCharging keeps one piece of process-wide state, useBroadcastBattery,
 * which once set sends every later call to the battery broadcast. Methods that use
 * GlobalConfig.getContext() need that context to be set first.
 */
package com.bridera.lockersuit.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bridera.locker.AppLogger;
import com.bridera.locker.Logger;
import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockersuit.BatteryInfo;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.ui.WeatherDetailActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Calendar;

public class DeviceUtils {

    private final static String TAG = DeviceUtils.class.getSimpleName();

    /**
     * Set by isCharging when neither sysfs status file yields content, and never cleared in this
     * class, so from then on every isCharging call reads the sticky battery broadcast instead.
     */
    private static boolean useBroadcastBattery = false;

    private static int counter = 0;

    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Scales by display density and adds 0.5 so the cast rounds to the nearest pixel instead
        // of truncating; e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Builds fresh DisplayMetrics on each call; showTipAnimation and hideTipAnimation use this
     * width as the off-screen X position.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        return width;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;
        return height;
    }

    /**
     * Joins path and name as they are, so path must end with a separator. Lines are appended with
     * no newline between them, so a one-line sysfs value such as "Charging\n" comes back as
     * "Charging", ready for the exact compares in isCharging and parseInt in getBatteryLevel. A
     * failed open returns "", and a read error returns whatever was read before it.
     */
    public static String readFile(String path, String name) {
        String filePath = path + name;
        String fileContent = "";
        String line = "";
        File file = new File(filePath);
        // A directory path skips reading and returns the empty content.
        if (file.isDirectory()) {
            DeviceUtils.log("TestFile", "The File doesn't not exist.");
        } else {
            InputStream instream = null;
            try {
                instream = new FileInputStream(file);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                log(TAG, "Open file fail.");
                return fileContent;
            }
            try {
                if (instream != null) {
                    InputStreamReader inputreader = new InputStreamReader(
                            instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);

                    while ((line = buffreader.readLine()) != null) {
                        fileContent += line;
                    }
                    // Closing the reader also closes the underlying stream; the explicit close
                    // below covers the case where reading threw before these closes ran.
                    inputreader.close();
                    buffreader.close();
                }
            } catch (FileNotFoundException e) {
                DeviceUtils.log("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                DeviceUtils.log("TestFile", e.getMessage());
            }
            if (null != instream) {
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    log(TAG, "Close file fail.");
                }
            }
        }

        return fileContent;
    }

    private static boolean fileExists(String path, String name) {
        // An empty path or name counts as absent, so no File is built from a partial path.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name))
            return false;
        else {
            String filePath = path + name;
            File file = new File(filePath);
            return file.exists();
        }
    }


    public static boolean isCharging() {
        String fileContent = null;
        boolean ret = false;
        if (useBroadcastBattery) {
            ret = isChargingFromBroadcast();
        } else {
            // Checks the lowercase directory first and the capitalised one only if that has no
            // status file; if neither exists, fileContent stays null.
            if (fileExists("/sys/class/power_supply/battery/", "status")) {
                fileContent = readFile("/sys/class/power_supply/battery/", "status");
            } else if (fileExists("/sys/class/power_supply/Battery/", "status")) {
                fileContent = readFile("/sys/class/power_supply/Battery/", "status");
            }
            // no readable sysfs status: use the battery broadcast from now on
            if (TextUtils.isEmpty(fileContent)) {
                useBroadcastBattery = true;
            } else {
                // Both "Charging" and "Full" count as charging, in any letter case; any other
                // text, such as "Discharging", gives false.
                if (!"Charging".equalsIgnoreCase(fileContent) && !"Full".equalsIgnoreCase(fileContent)) {
                    ret = false;
                } else {
                    ret = true;
                }
            }
            // Lets the same call that sets the flag still answer from the broadcast instead of
            // returning false.
            if (useBroadcastBattery) {
                ret = isChargingFromBroadcast();
            }
        }
        return ret;
    }

    private static boolean isChargingFromBroadcast() {
        boolean ret = false;
        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
        // intent without subscribing; when that is null the result is false.
        Intent chargeIntent = GlobalConfig.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (chargeIntent != null) {
            int chargeStatus = chargeIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int powerType = chargeIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            final boolean acCharging = powerType == BatteryManager.BATTERY_PLUGGED_AC;
            final boolean usbCharging = powerType == BatteryManager.BATTERY_PLUGGED_USB;
            // Being plugged into AC or USB counts as charging even if the status extra says full;
            // any other plug type counts only when the status is CHARGING.
            boolean isCharging = chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING
                    || usbCharging
                    || acCharging;
            ret = isCharging;
        }
        return ret;
    }

    /**
     * Reads the sysfs capacity file; e.g. "85" parses to 85. Returns 0 when neither file exists or
     * when the content is empty or does not parse.
     */
    public static int getBatteryLevel() {
        String fileContent = null;
        int level = 0;
        if (fileExists("/sys/class/power_supply/battery/", "capacity")) {
            fileContent = readFile("/sys/class/power_supply/battery/", "capacity");
        } else if (fileExists("/sys/class/power_supply/Battery/", "capacity")) {
            fileContent = readFile("/sys/class/power_supply/Battery/", "capacity");
        }

        if (fileContent != null) {
            try {
                level = Integer.parseInt(fileContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return level;
    }

    /**
     * Sends request 2005 through ForegroundBinderProxy and reads the answer from the result
     * Bundle, also storing the returned label in JunkPrefs. Below SDK 18, or on RemoteException,
     * it reports false.
     */
    public static boolean isNotificationPermissionGranted(final Context context) {
        boolean granted = false;
        if (SdkVersion.getSdkInt() >= 18) {
            final Bundle result = new Bundle();
            try {
                ForegroundBinderProxy.getInstance().start(2005, null, result, null);
                granted = result.getBoolean("noti_permi");
                JunkPrefs.getInstance(context).setNotificationLabel(result.getString("noti_label"));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (granted) {
                return true;
            }
        }
        return false;
    }

    public static boolean isScreenInteractive(final Context context) {
        // Defaults to true, so a failed PowerManager lookup is treated as screen on.
        boolean screenIsInterActive = true;
        try {
            final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            screenIsInterActive = pm.isScreenOn();
        } catch (Exception e) {
        }
        return screenIsInterActive;
    }

    public static int getDominantColor(final Context context, final Bitmap icon) {
        final int color = (new ColorExtractor(icon)).getDominantColor();
        final int alpha = Color.alpha(color);
        // Keeps the dominant RGB but cuts opacity to a tenth, truncated: alpha 255 gives 25.5, so
        // 25. A fully transparent colour also gets 25, so the tint is never invisible.
        return Color.argb(alpha == 0 ? 25 : (int) (alpha * .1), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Allows up to three guide showings per calendar day; works with recordGuideShown, which
     * stamps the time and raises the count.
     */
    public static boolean isMsgGuideNeeded() {
        boolean ret = false;
        long currentMillis = System.currentTimeMillis();
        // Defaults to now when nothing is stored, so the very first check falls within today with
        // a count of 0 and returns true.
        long recordMillis = PreferenceCache.getInstance().getLong("msg_guide_time", currentMillis);
        DeviceUtils.log(TAG, "recordMillis: " + recordMillis);
        DeviceUtils.log(TAG, "currentMillis: " + currentMillis);
        // Midnight at the start of today in the default time zone; the window runs to exactly
        // 86,400,000 ms later, with both ends inclusive.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayMillis = calendar.getTimeInMillis();
        boolean sameDay = (recordMillis >= todayMillis) && (recordMillis <= todayMillis + 24 * 3600 * 1000);
        DeviceUtils.log(TAG, "todayMillis: " + todayMillis);
        int guideCount = 0;
        if (sameDay) {
            guideCount = PreferenceCache.getInstance().getInt("msg_guide_count", 0);
        }
        DeviceUtils.log(TAG, "guideCount: " + guideCount);
        // A record from another day means the guide is due whatever the stored count is.
        if (sameDay) {
            if (sameDay && guideCount < 3) {
                ret = true;
            } else {
                ret = false;
            }
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Reads the stored count without checking its date, so a count left from an earlier day
     * carries on from there; once it has reached 3, the next call restarts it, so 3 becomes 1.
     */
    public static void recordGuideShown() {
        int count = 0;
        count = PreferenceCache.getInstance().getInt("msg_guide_count", 0);
        PreferenceCache.getInstance().putLong("msg_guide_time", System.currentTimeMillis());
        if (count >= 3) {
            count = 0;
        }
        PreferenceCache.getInstance().putInt("msg_guide_count", ++count);
    }

    public static void resetGuideCount() {
        // Zeroes the count but keeps the stored time, so isMsgGuideNeeded on the same day returns
        // true again.
        PreferenceCache.getInstance().putInt("msg_guide_count", 0);
    }

    public static NotificationInfo createPermissionNotification(Context context) {
        NotificationInfo info = new NotificationInfo();
        // The key is unique per millisecond; mType 1 sets these apart from parsed notifications,
        // which get mType 2.
        info.mKey = "permission" + System.currentTimeMillis();
        info.mContentTitle = context.getResources().getString(R.string.permission_title);
        info.mContentText = context.getResources().getString(R.string.permission_summary);
        info.mTime = System.currentTimeMillis();
        info.mType = 1;
        return info;
    }

    /**
     * Takes Calendar.DAY_OF_WEEK numbering, 1 for Sunday to 7 for Saturday; any other value
     * returns null.
     */
    public static String getWeekdayName(Context context, int week) {
        String weekDay = null;
        switch (week) {
            case 1:
                weekDay = context.getResources().getString(R.string.sun);
                break;
            case 2:
                weekDay = context.getResources().getString(R.string.mon);
                break;
            case 3:
                weekDay = context.getResources().getString(R.string.tue);
                break;
            case 4:
                weekDay = context.getResources().getString(R.string.wed);
                break;
            case 5:
                weekDay = context.getResources().getString(R.string.thur);
                break;
            case 6:
                weekDay = context.getResources().getString(R.string.fri);
                break;
            case 7:
                weekDay = context.getResources().getString(R.string.sat);
                break;
        }
        return weekDay;
    }

	public static boolean isScreenOn2() {

		// Unlike isScreenInteractive there is no fallback: any exception reaches the caller, and
		// GlobalConfig's context must be set.
		return ((PowerManager) GlobalConfig.getContext().getSystemService(Context.POWER_SERVICE)).isScreenOn();
	}

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Reads the status_bar_height resource id by reflection from the platform's internal
            // dimen class, then resolves it to pixels for this context; any failure along the way
            // returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void exitApp() {
        // Ends the whole process at once with status 0; no code after this call runs.
        System.exit(0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static NotificationInfo parseNotification(final Context context, StatusBarNotification sbn) {
        if (null == sbn) {
            return null;
        }
        NotificationInfo info = null;
        // The key joins package, user, id and tag, so the same fields always give the same key; a
        // null tag adds the text "null".
        String mNotificationKey = sbn.getPackageName() + sbn.getUser() + sbn.getId() + sbn.getTag();
        Notification mNotification = sbn.getNotification();
        String mNotificationKeyLeft = sbn.getTag();

        if (mNotification != null) {
            if (sbn.isOngoing()) {
                DeviceUtils.log(TAG, "on going msg");
            } else {
                info = new NotificationInfo();
                final Bundle mNotificationExtras = mNotification.extras;
                info.mKey = mNotificationKey;
                info.mTag = mNotificationKeyLeft;
                info.mTime = mNotification.when;
                info.mId = sbn.getId();
                info.mContentIntent = sbn.getNotification().contentIntent;
                info.mPkgName = sbn.getPackageName();

                try {
                    // Each extra is read in its own try, so a missing title, which throws on
                    // toString(), leaves mContentTitle null without losing the text.
                    info.mContentTitle = mNotificationExtras.getCharSequence("android.title").toString();
                } catch (Exception e) {
                }
                try {
                    info.mContentText = mNotificationExtras.getCharSequence("android.text").toString();
                } catch (Exception e) {
                }
                info.mType = 2;
                info.mFlags = mNotification.flags;
                DeviceUtils.log(TAG, "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    info.mSbnKey = sbn.getKey();
                    DeviceUtils.log(TAG, "info.mSbnKey : " + "" + info.mSbnKey);

                }
                // Whitespace-only title or text fails here as well; trim() runs only after the
                // empty checks have shown the field is non-null.
                if (!TextUtils.isEmpty(info.mContentTitle) && !TextUtils.isEmpty(info.mContentText) && !TextUtils.isEmpty(info.mContentTitle.trim()) && !TextUtils.isEmpty(info.mContentText.trim())) {
                    DeviceUtils.log(TAG, "mPkgName\uff1a " + info.mPkgName);
                    DeviceUtils.log(TAG, "mContentTitle\uff1a " + info.mContentTitle);
                    DeviceUtils.log(TAG, "mContentText\uff1a " + info.mContentText);
                    // The icon falls back from the large icon to the small icon to the posting
                    // app's own icon; mIcon can still end up null.
                    Bitmap bitmap = IconBitmaps.getLargeIcon(context, mNotificationExtras);
                    if (null == bitmap) {
                        bitmap = IconBitmaps.getSmallIcon(context, mNotificationExtras);
                    }
                    if (null == bitmap) {
                        bitmap = IconBitmaps.getAppIconBitmap(context.getApplicationContext(), info.mPkgName);
                    }
                    info.mIcon = bitmap;
                    DeviceUtils.log(TAG, "extract info: " + info.toString());
                } else {
                    DeviceUtils.log(TAG, "custom layout");
                    info = null;
                }
            }
        }
        return info;
    }

    /**
     * Returns true to drop the notification: a null info, an empty package, a package whose
     * whitelist flag comes back false, one fixed package, or any info with FLAG_ONGOING_EVENT set
     * in mFlags.
     */
    public static boolean shouldFilter(final NotificationInfo info) {
        if (null == info) {
            DeviceUtils.log(TAG, "fliter null");
            return true;
        } else {

            if (TextUtils.isEmpty(info.mPkgName) || !LockerFiles.getInstance()
                    .getWhiteListFlag(info.mPkgName, "true")) {
                DeviceUtils.log(TAG, "fliter");
                return true;
            }

            if (!TextUtils.isEmpty(info.mPkgName) && "com.kingroot.evviro".equals(info.mPkgName)) {
                DeviceUtils.log(TAG, "kingroot fliter");
                return true;
            }
            return (info.mFlags & Notification.FLAG_ONGOING_EVENT) > 0;
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // False when there is no active network, and for any active type other than Wi-Fi.
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns null for a null info. The remaining seconds are split into hours and minutes, and a
     * remainder under one minute shows as 1 minute; e.g. 3725 s gives 62 minutes, so 1 hour 2
     * minutes, and 45 s gives 0, shown as 1.
     */
    public static String getBatteryStatusText(BatteryInfo info, boolean showRemainTime) {
        final String statusStr;
        if (info == null) {
            statusStr = null;
        } else {
            if (info.charging) {
                final int totalSeconds = info.getRemainSeconds();
                final int totalMinutes = totalSeconds / 60;
                final int timeHours = totalMinutes / 60;
                final int timeMinutes = totalMinutes % 60;
                // While charging, a level of exactly 100 shows the full text instead of a time.
                if (info.level == 100) {
                    statusStr = GlobalConfig.getContext().getResources().getString(R.string.charge_full);
                } else {
                    if (0 == timeHours) {
                        statusStr = GlobalConfig.getContext().getResources().getString(R.string.minute, timeMinutes != 0 ? timeMinutes : 1);
                    } else {
                        statusStr = GlobalConfig.getContext().getResources().getString(R.string.hour_minute, timeHours, timeMinutes);
                    }
                }
            } else {
                final int totalSeconds = info.getRemainSeconds();
                final int totalMinutes = totalSeconds / 60;
                final int hours = totalMinutes / 60;
                final int minutes = totalMinutes % 60;
                // Without showRemainTime a discharging battery shows only the full or not-full
                // text, with 100 or more counting as full.
                if (showRemainTime) {
                    if (0 == hours) {
                        statusStr = GlobalConfig.getContext().getResources().getString(R.string.battery_minute_remaing, minutes != 0 ? minutes : 1);
                    } else {
                        statusStr = GlobalConfig.getContext().getResources().getString(R.string.battery_remaing, hours, minutes);
                    }
                } else {
                    if (info.level >= 100) {
                        statusStr = GlobalConfig.getContext().getResources().getString(R.string.charge_full);
                    } else {
                        statusStr = GlobalConfig.getContext().getResources().getString(R.string.charge_not_full);
                    }
                }
            }
            AppLogger.debug("lastBatteryInfo", "info.isCharging: " + info.charging + "   showRemaining: " + showRemainTime);
        }
        return statusStr;
    }

    public static BatteryInfo getBatteryInfo() {
        Bundle in = new Bundle();
        Bundle out = new Bundle();

        try {
            // Sends request 7001 with an empty input Bundle; the reply arrives in out.
            ForegroundBinderProxy.getInstance().start(7001, in, out, null);
            // The class loader must be set before getParcelable so BatteryInfo can be unmarshalled
            // from the reply; returns null on RemoteException or when there is no battery_info
            // entry.
            out.setClassLoader(BatteryInfo.class.getClassLoader());
            return out.getParcelable("battery_info");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static  void openUrl(Context mContext, String url) {
        Uri uri = Uri.parse(url);
        Intent intent=new Intent(Intent.ACTION_VIEW, uri);
        // Needed when mContext is not an Activity, since starting an activity from another context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Adds no new-task flag, so the context must be one that can start activities directly, such
     * as an Activity.
     */
    public static void openMarket(Context context, String pkgName) {
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivity(intent);
    }
    public static boolean isGooglePlayInstalled(Context context) {
        PackageInfo packageInfo = null;
        boolean status = false;
        try {
            // A missing package throws, which leaves packageInfo null and the result false.
            packageInfo = context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
        }
        if (packageInfo != null) {
            status = true;
        }
        return status;
    }

    /**
     * Broadcasts the launcher's install-shortcut action with a target intent for
     * WeatherDetailActivity carrying the launch-from-shortcut extra; any exception is only
     * printed.
     */
    public static void addLauncherShortcut(Context context) {
        try{
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.putExtra(WeatherDetailActivity.EXTRA_LAUNCH_FROM,WeatherDetailActivity.LAUNCH_FROM_SHORTCUT);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.setClass(context, WeatherDetailActivity.class);

            Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.short_cut_weather));
            // do not create a duplicate shortcut
            addShortcutIntent.putExtra("duplicate", false);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.locker_junk_day );
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            context.sendBroadcast(addShortcutIntent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void removeLauncherShortcut(Context context){
        // Uses the same name and target intent as addLauncherShortcut, so the broadcast names the
        // shortcut that method created.
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,context.getString(R.string.short_cut_weather));
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.putExtra(WeatherDetailActivity.EXTRA_LAUNCH_FROM,WeatherDetailActivity.LAUNCH_FROM_SHORTCUT);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setClass(context, WeatherDetailActivity.class);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        context.sendBroadcast(shortcut);
    }

}
