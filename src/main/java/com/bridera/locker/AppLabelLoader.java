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
}
