package com.bridera.locker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class AppLabelLoader
{
  /**
   * Returns null for an empty name, a package that is not installed, or any other lookup failure.
   */
  public static Drawable getAppIcon(String packageName, Context context)
  {
    Drawable icon = null;
    if (!TextUtils.isEmpty(packageName))
    {
      try
      {
        icon = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.loadIcon(context.getPackageManager());
      }
      catch (Exception e) {}
    }
    return icon;
  }

  /**
   * The app's label, or the package name when it cannot be read.
   */
  public static String loadLabel(String packageName, Context context)
  {
    try
    {
      return context.getPackageManager().getApplicationInfo(packageName, 0).loadLabel(context.getPackageManager()).toString();
    }
    catch (Exception e)
    {
      return packageName;
    }
  }

  /**
   * The path of the package's apk, which holds its icon; null when it is not installed.
   */
  public static String getIconPath(String packageName, Context context)
  {
    try
    {
      return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
