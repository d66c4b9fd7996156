/*
 * Decides whether a running process may be killed, returning true only for processes that pass
 * every exclusion. It rules out this app itself, the current input method, home-screen apps,
 * packages that PackageWhitelist protects by shared user id or wallpaper, and the settings app,
 * then applies the checked, pid and uid tests.
 */
package com.bridera.locker;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.process.PackageUtils;
import com.bridera.lockersuit.process.model.ProcessInfo;

public class KillableProcessFilter implements ProcessFilter {

   private String ownPackage;
   private PackageManager packageManager;

   public KillableProcessFilter() {
      this.ownPackage = GlobalConfig.getContext().getPackageName();
      this.packageManager = GlobalConfig.getContext().getPackageManager();
   }

   @Override
   public boolean accept(ProcessInfo processInfo) {
      String packageName = processInfo.packageName;
      String inputMethod = defaultInputMethod();
      if (packageName.equals(ownPackage)) {
         return false;
      } else if (!"android".equals(packageName) && inputMethod.contains(packageName)) { // android为系统包名
         return false;
      } else if (PackageWhitelist.isLauncher(packageName)) { // 桌面
         return false;
      }

      PackageInfo pInfo = null;
      try {
         pInfo = PackageUtils.getPackageInfo(packageManager, packageName, 0);
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      String sharedUserId = null;
      if (pInfo != null) {
         sharedUserId = pInfo.sharedUserId;
      }

      boolean ret =
         PackageWhitelist.inWhiteList(sharedUserId) ||
         PackageWhitelist.isWallpaper(packageName) ||
         PackageWhitelist.isPhoneUid(sharedUserId) ||
         PackageWhitelist.hasWallpaperPermission(packageName);
      if (ret) {
         return false;
      } else {
         // Example: an unchecked process with pid 1234 and uid 10050 passes isAllowed and so is
         // not accepted; with pid 0 it is accepted.
         return "com.android.settings".equals(processInfo.packageName) ? false : !processInfo.checked && (processInfo.pid == 0 || !PackageWhitelist.isAllowed(processInfo.uid, processInfo.flags));
      }
   }

   private String defaultInputMethod() {
      String defaultInputMethod = null;
      try {
         defaultInputMethod = Settings.Secure.getString(GlobalConfig.getContext().getContentResolver(), "default_input_method");
      } catch (Throwable t) {
      }
      // A missing value or a failed read yields an empty string, so accept() never calls
      // contains() on null.
      if (defaultInputMethod == null) {
         defaultInputMethod = "";
      }
      return defaultInputMethod;
   }
}
