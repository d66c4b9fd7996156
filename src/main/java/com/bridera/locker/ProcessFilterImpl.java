/*
 * Accepts a running process unless its package is one that must be kept. The rejected cases are
 * this app, the default input method, a home-screen app, an app sharing a home-screen app's uid,
 * the live wallpaper, the phone uid, an app with a wallpaper-bound service, Settings, or a process
 * whose flags carry FLAG_SYSTEM. The checks run in that order and stop at the first match, and
 * each rejection is logged.
 */
package com.bridera.locker;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.process.PackageUtils;
import com.bridera.lockersuit.process.model.ProcessInfo;

public class ProcessFilterImpl implements ProcessFilter {
    /**
     * Both fields are read from GlobalConfig's context when the object is built, so that context
     * must already be set.
     */
    private String mSelfPackageName = GlobalConfig.getContext().getPackageName();
    private PackageManager mPackageManager = GlobalConfig.getContext().getPackageManager();

    @Override
    public boolean accept(ProcessInfo pi) {
        boolean isAccepted = true;

        String pkgName = pi.packageName;
        // Read again on every call, so a change of keyboard takes effect at once.
        String defaultImeName = getDefaultInputMethod();
        if (pkgName.equals(mSelfPackageName)) {
            isAccepted = false;
            Log.e("AAAA", pi.packageName + " : mSelfPackageName false here");
        } else if (defaultImeName.contains(pkgName) && !"android".equals(pkgName)) {
            isAccepted = false;
            Log.e("AAAA", pi.packageName + " : inputMethod false here");
        } else if (SystemPackageChecks.isLauncherPackage(pkgName)) {
            isAccepted = false;
            Log.e("AAAA", pi.packageName + " : isLauncher false here");
        } else {
        	
            // get uid
            PackageInfo tempPkgInfo = null;
            // If the lookup fails, tempPkgInfo stays null and so does the shared uid. Both uid
            // checks return false for null, so the package goes on to the remaining checks.
            try {
                tempPkgInfo = PackageUtils.getPackageInfo(mPackageManager, pkgName,0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        	
            String sharedUid = null;
            if (tempPkgInfo != null) {
                sharedUid = tempPkgInfo.sharedUserId;
            }
            if (SystemPackageChecks.isLauncherBaseApp(sharedUid)) {
                isAccepted = false;
                Log.e("AAAA", "isLauncherBaseApp false here");
            } else if (SystemPackageChecks.isWallpaperPackage(pkgName)) {
                isAccepted = false;
                Log.e("AAAA", "Wallpaper false here");
            } else if (SystemPackageChecks.isSuperSystemKeyProcess(sharedUid)) {
                isAccepted = false;
                Log.e("AAAA", "isSuperSystemKeyProcess false here");
            } else if (SystemPackageChecks.hasServicePermission(pkgName)) {
                isAccepted = false;
                Log.e("AAAA", "isServicePermissionProtectApp false here");
            } else if ("com.android.settings".equals(pi.packageName) ||
                    (pi.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                isAccepted = false;
                Log.e("AAAA", "mIsSysApp false here");
            }
        }

        return isAccepted;
    }

    /**
     * Returns "" when the setting is unset or cannot be read, and that string contains no
     * non-empty package name.
     */
    private String getDefaultInputMethod() {
        String mImeName = null;

        try {
            mImeName = Settings.Secure.getString(GlobalConfig.getContext()
                    .getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        } catch (Throwable tr) {
        }
        return mImeName != null ? mImeName : "";
    }
}
