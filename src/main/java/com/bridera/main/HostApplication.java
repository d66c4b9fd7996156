/*
 * Runs at startup of each app process and picks a role by process name. If the name of the process
 * with this pid contains ":service", it initializes LockerStarter with the application context.
 * Any other process instead starts LockerBGService with a fixed init action. The name comes from
 * getProcessNameByPid, which scans the running processes reported by ActivityManager. Logger debug
 * output is switched off first in every process.
 */
package com.bridera.main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bridera.locker.Logger;
import com.bridera.lockerexternal.LockerStarter;
import com.bridera.lockersuit.background.LockerBGService;

import java.util.Iterator;
import java.util.List;

public class HostApplication extends Application {

    private static final String TAG = HostApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setDebug(false);
        Log.i(TAG, "onCreate");
        int pid = android.os.Process.myPid();
        String processName = getProcessNameByPid(this, pid);
        // Android calls Application.onCreate once in every process of the app, so the name suffix
        // decides which setup runs, for example "pkg:service" versus "pkg".
        if (processName.contains(":service")) {
            Log.i(TAG, "service process");
            LockerStarter.getInstance().init(getApplicationContext());
        } else {
            Log.i(TAG, "locker  process");

            // An exception from startService is caught and logged, so process startup continues
            // without the background service.
            try {
                Intent intent = new Intent(this, LockerBGService.class);
                intent.setAction("com.bridera.lockersuit.bg.INIT_BG_SERVICE");
                startService(intent);
            } catch (Exception ex) {
                Log.i(TAG, "start bg service");
                ex.printStackTrace();
            }
            Log.i(TAG, "after start bg service");
        }

    }

    /**
     * Returns the processName of the first running-process entry whose pid matches, or null when
     * ActivityManager returns no list or no entry matches.
     */
    public static String getProcessNameByPid(Context context, int pid) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }
}
