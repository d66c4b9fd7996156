/*
 * Static helpers for the locker. They read battery state from sysfs files or from the sticky
 * battery broadcast, and query a foreground binder proxy for permission and battery data. They
 * also convert screen sizes, turn status-bar notifications into NotificationInfo objects and
 * decide which to drop, and pace a guide through counters kept in SdkPreferences. No instances are
 * made; the only static state any method changes is sysfsUnavailable, which switches isCharging to
 * the broadcast path for good once the sysfs status file yields nothing. shouldShowGuide and
 * recordGuideShown work as a pair over the same two preference keys.
 */
package com.bridera.lockersuit.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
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

import com.bridera.locker.AppLog;
import com.bridera.locker.Logger;
import com.bridera.lockersuit.BatteryInfo;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R2;
import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.process.PackageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Various common utilities here.
 */
public class CommonUtils {

    private static final String TAG = CommonUtils.class.getSimpleName();
    /**
     * Fixed list of four package names; isInWhiteList reports a package as listed only on an exact
     * match with one of them.
     */
    private static final List<String> IGNORED_PACKAGES = new ArrayList<String>(Arrays.asList("com.bridera.pluginmaster.host", "com.kingroot.evviro", "com.kingstudio.purify", "com.facebook.katana"));

    /**
     * Scans the running app processes for the given pid and returns that entry's process name;
     * returns null when the list is null or no entry has the pid.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * Logging in this class goes through here to Logger.write, apart from the few direct AppLog
     * and Logger.print calls.
     */
    public static void log(String tag, String s) {
        Logger.write(tag, s);
    }

    /**
     * Convert from dp to px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Reads the default display's metrics into a fresh DisplayMetrics; getScreenHeight below does
     * the same and returns heightPixels instead.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * From path & file name, extract file data as String.
     */
    public static String readFileContent(String filePath, String fileName) {
        // Path and name are joined with no separator added, so filePath must end with a slash, as
        // the sysfs callers below pass it.
        String filePathName = filePath + fileName;
        File f = new File(filePathName);
        String content = "";
        // A directory is not read and the empty string is returned, the same result as when the
        // file cannot be opened.
        if (f.isDirectory()) {
            log("TestFile", "The File doesn't not exist.");
        } else {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                CommonUtils.log(TAG, "Open file fail.");
                return content;
            }
            if (inputStream != null) {
                try {
                    InputStreamReader inputStreamReader = null;
                    inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line = "";
                    // Lines are appended with their line breaks dropped, so a sysfs file holding
                    // Charging plus a newline comes back as Charging; an IOException keeps
                    // whatever was read before it.
                    while ((line = reader.readLine()) != null) {
                        content += line;
                    }
                } catch (FileNotFoundException e) {
                    log("TestFile", "The File doesn't not exist.");
                } catch (IOException e) {
                    log("TestFile", e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    CommonUtils.log(TAG, "Close file fail.");
                }
            }
        }
        return content;
    }

    /**
     * Static flag shared by every isCharging call in the process; once true it is never reset, so
     * later calls skip sysfs and use the battery broadcast.
     */
    private static boolean sysfsUnavailable = false;


    /**
     * Returns false for a null or empty part; otherwise checks whether path + file, joined with no
     * separator, exists.
     */
    private static boolean isSysFileExists(final String path, final String file) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(file)) {
            return false;
        }
        File f = new File((new StringBuilder()).append(path).append(file).toString());
        return f.exists();
    }


    private static int initCount = 0;

    /**
     * Evaluate the current charging state of device: charging or discharging?
     *
     * @return true if charging.
     */
    public static boolean isCharging() {
        boolean isCharging;
        if (sysfsUnavailable) {
            isCharging = isChargingByBroadcast();
        } else {
            String chargingStatus = null;
            // get charging status
            if (isSysFileExists("/sys/class/power_supply/battery/", "status")) {
                chargingStatus = readFileContent(
                        "/sys/class/power_supply/battery/", "status");
            } else if (isSysFileExists("/sys/class/power_supply/Battery/", "status")) {
                chargingStatus = readFileContent(
                        "/sys/class/power_supply/Battery/", "status");
            }
            // Null or empty status sets the sticky flag and falls back to the broadcast; Charging
            // or Full, compared ignoring case, returns true at once; any other text, such as
            // Discharging, leaves the flag false and gives false.
            if (TextUtils.isEmpty(chargingStatus)) {
                sysfsUnavailable = true;
            } else if ("Charging".equalsIgnoreCase(chargingStatus) || "Full".equalsIgnoreCase(chargingStatus)) {
                return true;
            }
            // sysfs could not be read: fall back to the battery broadcast
            isCharging = sysfsUnavailable ? isChargingByBroadcast() : false;
        }
        return isCharging;
    }

    private static boolean isChargingByBroadcast() {
        Context ctx = GlobalConfig.getContext();
        boolean isCharging = false;
        // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
        // without keeping a registration, or null if none has been sent.
        Intent batteryChangedIntent = ctx.registerReceiver(null, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        if (batteryChangedIntent != null) {
            // Charging counts if the status extra says charging or the plug extra is USB or AC; a
            // missing extra reads as -1 and matches none of these.
            boolean charging = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                    == BatteryManager.BATTERY_STATUS_CHARGING;
            int plugged = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
            if (charging || usbCharge || acCharge) {
                isCharging = true;
            }
        }
        return isCharging;
    }

    /**
     * Get current battery level.
     */
    public static int getBatteryLevel() {
        // Stays 0 when neither capacity file exists or its text fails to parse, for example the
        // empty string readFileContent returns when the file cannot be opened.
        int perent = 0;
        String capacity = null;
        if (isSysFileExists("/sys/class/power_supply/battery/", "capacity")) {
            capacity = readFileContent("/sys/class/power_supply/battery/",
                    "capacity");
        } else if (isSysFileExists("/sys/class/power_supply/Battery/", "capacity")) {
            capacity = readFileContent("/sys/class/power_supply/Battery/",
                    "capacity");
        }
        if (capacity != null) {
            try {
                perent = Integer.parseInt(capacity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return perent;
    }

    public static boolean isNotificationPermitted(Context context) {
        // Devices below API 18 are reported as not permitted without asking the proxy.
        if (SdkVersion.getSdkInt() < Build.VERSION_CODES.JELLY_BEAN_MR2) return false;
        Bundle bundle = new Bundle();
        boolean bPermi = false;
        try {
            // The proxy fills the bundle with a flag under noti_permi and a label under
            // noti_label; the label is stored in JunkPrefs. On RemoteException nothing is stored
            // and the method returns false.
            ForegroundBinderProxy.getInstance().start(2005, null, bundle, null);
            bPermi = bundle.getBoolean("noti_permi");
            String notiLabel = bundle.getString("noti_label");
            JunkPrefs.getInstance(context).setNotificationLabel(notiLabel);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (bPermi) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns PowerManager.isScreenOn for the given context; isScreenOnNow does the same through
     * the global context.
     */
    public static boolean isScreenOn2(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    public static int getDominantColor(Context context, Bitmap bitmap) {
        int color = new ColorExtractor(bitmap).getDominantColor();
        int alpha = Color.alpha(color);
        // Keeps the dominant color's RGB and rewrites its alpha: zero becomes 25, any other value
        // is cut to a tenth, so 255 becomes (int) 25.5 = 25 and 100 becomes 10.
        alpha = alpha == 0 ? 25 : (int) (alpha * 0.1);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    //guide logic: shown at most 3 times a day
    public static boolean shouldShowGuide() {
        boolean show = false;
        long currentMillis = System.currentTimeMillis();
        // With no stored time the default is now, so a first call counts as shown today with a
        // count of 0 and returns true.
        long recordMillis = SdkPreferences.getInstance().getLong(
                "msg_guide_time", currentMillis);
        log(TAG, "recordMillis: " + recordMillis);
        log(TAG, "currentMillis: " + currentMillis);
        // The calendar is moved to midnight at the start of the current local day; shownToday
        // holds when the stored time lies between that midnight and the next one, both ends
        // included.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayMillis = calendar.getTimeInMillis();
        log(TAG, "todayMillis: " + todayMillis);
        boolean shownToday = recordMillis >= todayMillis && recordMillis <= todayMillis + 24 * 60 * 60 * 1000;
        int guideCount = 0;
        // The count is read only for a record from today; an earlier day gives true without
        // reading it. Example: three recordGuideShown calls today leave count 3, so further checks
        // return false until the day changes.
        if (shownToday) guideCount = SdkPreferences.getInstance().getInt("msg_guide_count", 0);
        log(TAG, "guideCount: " + guideCount);
        if (!shownToday) show = true;
        else if (shownToday && guideCount < 3) show = true;
        return show;
    }

    /**
     * Stamps the current time and adds one to the count; a count already at 3 or more restarts
     * from 0, so the first showing after a full previous day stores 1 rather than 4.
     */
    public static void recordGuideShown() {
        int guideCount = SdkPreferences.getInstance().getInt("msg_guide_count", 0);
        SdkPreferences.getInstance().putLong2("msg_guide_time", System.currentTimeMillis());
        if (guideCount >= 3) guideCount = 0;
        SdkPreferences.getInstance().putInt2("msg_guide_count", ++guideCount);
    }

    /**
     * Clears only the count; the stored time stays, so shouldShowGuide still judges by the day of
     * the last showing.
     */
    public static void resetGuideCount() {
        SdkPreferences.getInstance().putInt2("msg_guide_count", 0);
    }

    /**
     * Builds a type 1 NotificationInfo from string resources, keyed by permission plus the current
     * millisecond time so each call gives a new key; parseNotification produces type 2 entries.
     */
    public static NotificationInfo buildPermissionNotification(Context context) {
        NotificationInfo notiInfo = new NotificationInfo();
        notiInfo.mKey = "permission" + System.currentTimeMillis();
        notiInfo.mContentTitle = context.getResources().getString(R2.String.permission_title);
        notiInfo.mContentText = context.getResources().getString(R2.String.permission_summary);
        notiInfo.mTime = System.currentTimeMillis();
        notiInfo.mType = 1;
        return notiInfo;
    }

    /**
     * Exact, case-sensitive match; a null name never matches because equals is called on the list
     * entries.
     */
    public static boolean isInWhiteList(String pkgName) {
        for (String white_pkg : IGNORED_PACKAGES) {
            if (white_pkg.equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a Calendar day constant from SUNDAY to SATURDAY to its localized short name from
     * resources; any other value returns null.
     */
    public static String getWeekdayName(Context context, int day) {
        String name = null;
        switch (day) {
            case Calendar.SUNDAY:
                name = context.getResources().getString(R2.String.sun);
                break;
            case Calendar.MONDAY:
                name = context.getResources().getString(R2.String.mon);
                break;
            case Calendar.TUESDAY:
                name = context.getResources().getString(R2.String.tue);
                break;
            case Calendar.WEDNESDAY:
                name = context.getResources().getString(R2.String.wed);
                break;
            case Calendar.THURSDAY:
                name = context.getResources().getString(R2.String.thur);
                break;
            case Calendar.FRIDAY:
                name = context.getResources().getString(R2.String.fri);
                break;
            case Calendar.SATURDAY:
                name = context.getResources().getString(R2.String.sat);
                break;
        }
        return name;
    }

    /**
     * Resolves the component for the class inside the app's own package and returns the service's
     * label; returns null when the service info is null or any exception is thrown.
     */
    public static String getServiceLabel(Class clas) {
        ComponentName name = new ComponentName(GlobalConfig.getContext(), clas.getName());
        ServiceInfo service;
        try {
            PackageManager packageManager = GlobalConfig.getContext().getPackageManager();
            service = PackageUtils.getServiceInfo(packageManager, name, 0);
            if (service != null) {
                return service.loadLabel(packageManager).toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void setLockerEnabled(boolean enabled) {
        BoolPrefs.setBool(2, enabled);
    }

    public static boolean isNeverEnabled() {
        return false;
    }

    public static boolean isScreenOnNow() {
        PowerManager manager = ((PowerManager) (GlobalConfig.getContext().getSystemService(Context.POWER_SERVICE)));
        return manager.isScreenOn();
    }

    /**
     * Reads the status_bar_height id from the platform's internal dimen class through reflection,
     * then converts that dimension to pixels; any failure along the way leaves 0.
     */
    public static int getStatusBarHeight(Context context){
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * Logs, then ends the whole process with status 0; the call does not return.
     */
    public static void exitProcess() {
        Logger.print("lkr", "exitForeGroundProcess");
        System.exit(0);
    }

    /**
     * Turns a posted notification into a type 2 NotificationInfo, or returns null when sbn or its
     * Notification is null, the notification is ongoing, or its title or text is empty or only
     * whitespace.
     */
    public static NotificationInfo parseNotification(Context context, StatusBarNotification sbn) {
        NotificationInfo result = null;
        if (sbn != null) {
            // The key concatenates package, user, id and tag; a null tag adds the text null.
            final String info = sbn.getPackageName() + sbn.getUser() + sbn.getId() + sbn.getTag();
            Notification notification = sbn.getNotification();
            final String tag = sbn.getTag();
            if (notification != null) {
                if (sbn.isOngoing()) {
                    CommonUtils.log(TAG, "on going msg");
                    return null;
                }
                NotificationInfo notiInfo = new NotificationInfo();
                Bundle bundle = notification.extras;
                notiInfo.mKey = info;
                notiInfo.mTag = tag;
                notiInfo.mTime = notification.when;
                notiInfo.mId = sbn.getId();
                notiInfo.mContentIntent = sbn.getNotification().contentIntent;
                notiInfo.mPkgName = sbn.getPackageName();
                // A missing title or text makes getCharSequence return null and toString throw;
                // the catch leaves the field null, which then marks the notification as custom
                // below.
                try {
                    notiInfo.mContentTitle = bundle.getCharSequence("android.title").toString();
                } catch (Exception e) {
                }
                try {
                    notiInfo.mContentText = bundle.getCharSequence("android.text").toString();
                } catch (Exception e) {
                }
                notiInfo.mType = 2;
                notiInfo.mFlags = notification.flags;
                CommonUtils.log(TAG, "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
                // StatusBarNotification.getKey exists only from API 21, so on older devices
                // mSbnKey is left as the constructor set it.
                if (Build.VERSION.SDK_INT >= 21) {
                    notiInfo.mSbnKey = sbn.getKey();
                    CommonUtils.log(TAG, "info.mSbnKey : " + notiInfo.mSbnKey);
                }
                boolean custom = TextUtils.isEmpty(notiInfo.mContentTitle)
                        || TextUtils.isEmpty(notiInfo.mContentText) || TextUtils.isEmpty(notiInfo.mContentTitle.trim())
                        || TextUtils.isEmpty(notiInfo.mContentText.trim());
                if (!custom) {
                    CommonUtils.log(TAG, "mPkgName： " + notiInfo.mPkgName);
                    CommonUtils.log(TAG, "mContentTitle： " + notiInfo.mContentTitle);
                    CommonUtils.log(TAG, "mContentText： " + notiInfo.mContentText);
                    // Icon choice falls through the large icon, then the small icon, then the
                    // posting app's icon from getAppIcon.
                    Bitmap bm = NotificationIconExtractor.getLargeIcon(context, bundle);
                    if (bm == null) {
                        bm = NotificationIconExtractor.getSmallIcon(context, bundle);
                    }
                    notiInfo.mIcon = bm != null ? bm : NotificationIconExtractor.getAppIcon(context.getApplicationContext(), notiInfo.mPkgName);
                    CommonUtils.log(TAG, "extract info: " + notiInfo.toString());
                    result = notiInfo;
                } else {
                    // notifications without plain title and text are skipped
                    CommonUtils.log(TAG, "custom layout");
                }
            }
        }
        return result;
    }

    /**
     * True means drop the notification. Null info, packages without an AppConfig value of "true",
     * and com.kingroot.evviro are always dropped. Other configured packages are dropped only
     * when FLAG_ONGOING_EVENT is set.
     */
    public static boolean filterNotification(NotificationInfo info) {
        boolean isFliter = true;
        if(info==null){
            CommonUtils.log(TAG, "fliter null");
        }else if (!TextUtils.isEmpty(info.mPkgName) && AppConfig.getInstance().hasValue(info.mPkgName, "true")) {//需要fliter检测
            if (TextUtils.isEmpty(info.mPkgName) || !"com.kingroot.evviro".equals(info.mPkgName)) {
                // A non-zero FLAG_ONGOING_EVENT bit gives true and the notification is dropped;
                // otherwise false, so a configured package's plain notification is kept.
                isFliter = (info.mFlags & Notification.FLAG_ONGOING_EVENT) > 0;
            } else {
                CommonUtils.log(TAG, "kingroot fliter");
            }
        } else {
            CommonUtils.log(TAG, "fliter");
        }
        return isFliter;
    }

    /**
     * 判断是否WIFI
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Only the active network's type is checked; with no active network the result is false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Builds the remaining-time text from getChargePeriod, which the code treats as seconds, and
     * returns null for null info. While charging, level 100 shows the full text, otherwise minutes
     * or hours and minutes; while not charging, isInt true picks the time text and false picks the
     * full or not-full text by level.
     */
    public static String getRemainingText(BatteryInfo info, boolean isInt) {
        if(info==null){
            return null;
        }
        String remainText = "";
        // if the period is at least 1 hour, show hour:minute.
        if (info != null && info.charging) {// 充电状态
            // Example: a period of 5400 gives 90 minutes, split into 1 hour and 30 minutes for the
            // hour_minute string.
            int time = CommonUtils.getChargePeriod() / 60;// 分钟
            int hour = time / 60;
            int minute = time % 60;
            if (info.level == 100)// 100充满
                remainText = GlobalConfig.getContext().getResources().getString(R2.String.charge_full);
            else if (hour == 0) { // 关于+1分钟
                // Under one hour a zero minute count is raised to 1, so a 30 second period shows
                // as 1 minute, not 0.
                if (minute == 0)
                    minute = 1;
                remainText = GlobalConfig.getContext().getResources().getString(R2.String.minute, minute);
            } else {
                remainText = GlobalConfig.getContext().getResources().getString(R2.String.hour_minute, hour, minute);
            }
        } else {
            int time1 = CommonUtils.getChargePeriod();
            // Same split done per field: 7260 gives hour1 = 2 and minute1 = 1.
            int hour1 = time1 / 60 / 60;
            int minute1 = time1 / 60 % 60;
            if (isInt) {
                if (hour1 == 0) { // 关于+1分钟
                    if (minute1 == 0)
                        minute1 = 1;
                    remainText = GlobalConfig.getContext().getResources().getString(R2.String.battery_minute_remaing, minute1);
                } else {
                    remainText = GlobalConfig.getContext().getResources().getString(R2.String.battery_remaing, hour1, minute1);
                }
            } else {
                if (info.level < 100)// 未充满
                    remainText = GlobalConfig.getContext().getResources().getString(R2.String.charge_not_full);
                else
                    remainText = GlobalConfig.getContext().getResources().getString(R2.String.charge_full);
            }
        }
        AppLog.write("lastBatteryInfo", "info.isCharging: " + info.charging + "   showRemaining: " + isInt);
        return remainText;
    }

    /**
     * Asks the proxy for a BatteryInfo parcelable under battery_info; the class loader is set so
     * the Bundle can unmarshal the app's own class. Returns null on RemoteException or when the
     * key is absent.
     */
    public static BatteryInfo getBatteryInfo() {
        Bundle input = new Bundle();
        Bundle output = new Bundle();
        BatteryInfo info = null;
        try {
            ForegroundBinderProxy.getInstance().start(7004, input, output, null);
            output.setClassLoader(BatteryInfo.class.getClassLoader());
            info = (BatteryInfo) output.getParcelable("battery_info");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Returns the charge_period integer from the proxy, or 0 when the key is missing or the call
     * throws RemoteException; getRemainingText calls it for both its charging and discharging
     * text.
     */
    public static int getChargePeriod() {
        int time = 0;
        Bundle input = new Bundle();
        Bundle output = new Bundle();
        try {
            output.clear();
            ForegroundBinderProxy.getInstance().start(7001, input, output, null);
            output.setClassLoader(BatteryInfo.class.getClassLoader());
            time = output.getInt("charge_period");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static BatteryUtils.ChargeType getChargeState() {
        // QUICK_CHARGE is returned when the proxy gives no charge_state or throws RemoteException;
        // a state string that names no ChargeType constant makes valueOf throw
        // IllegalArgumentException out of this method.
        BatteryUtils.ChargeType charge_state = BatteryUtils.ChargeType.QUICK_CHARGE;
        Bundle input = new Bundle();
        Bundle output = new Bundle();
        try {
            output.clear();
            ForegroundBinderProxy.getInstance().start(7003, input, output, null);
            output.setClassLoader(BatteryInfo.class.getClassLoader());
            String state = output.getString("charge_state");
            if (state != null) {
                charge_state = BatteryUtils.ChargeType.valueOf(state);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return charge_state;
    }

    public static void openUrl(Context context, String url) {
        Uri uri = Uri
                .parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the viewer; when no app handles
        // the URI, startActivity throws ActivityNotFoundException to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openMarket(Context context, String packName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the store listing through a market details URI built from the package name;
        // ActivityNotFoundException is not caught here.
        intent.setData(Uri.parse("market://details?id=" + packName));
        context.startActivity(intent);
    }

    public static boolean isGooglePlayInstalled(Context context) {
        String packageName = "com.android.vending";
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // empty catch turns that into a null packageInfo and a false result.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {

        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

}
