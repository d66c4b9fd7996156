package com.bridera.locker;

import android.os.Build;

public class BuildUtils
{
  public static int getSdkInt()
  {
    return Build.VERSION.SDK_INT;
  }
  
  /**
   * SDK is the API level as a string, e.g. "19".
   */
  public static String getSdkName()
  {
    return Build.VERSION.SDK;
  }
}
