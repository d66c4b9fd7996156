package com.bridera.locker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

public class NetworkUtils
{
  private static int cachedTargetSdk;
  
  /**
   * Type 1 is ConnectivityManager.TYPE_WIFI and 0 is TYPE_MOBILE. Mobile counts as proxied only
   * when the host is non-empty and the port is positive. Any other type is DIRECT.
   */
  public static NetworkType getNetworkType(Context context)
  {
    NetworkInfo networkInfo = null;
    try
    {
      networkInfo = getActiveNetworkInfo2(context);
    }
    catch (NullPointerException e) {}
    NetworkType networkType;
    if (networkInfo == null)
    {
      networkType = NetworkType.NONE;
    }
    else if (networkInfo.getType() == 1)
    {
      networkType = NetworkType.WIFI;
    }
    else if (networkInfo.getType() == 0)
    {
      String host = getProxyHost(context);
      if ((host != null) && (host.length() > 0) && (getProxyPort(context) > 0)) {
        networkType = NetworkType.MOBILE_PROXY;
      } else {
        networkType = NetworkType.DIRECT;
      }
    }
    else
    {
      networkType = NetworkType.DIRECT;
    }
    return networkType;
  }
  
  public static NetworkState getNetworkState(Context context)
  {
    NetworkInfo networkInfo = getActiveNetworkInfo2(context);
    return (networkInfo != null) && networkInfo.isConnected() ? NetworkState.CONNECTED : NetworkState.DISCONNECTED;
  }
  
  public static boolean isLegacyNetworkMode(Context context)
  {
    boolean legacy = true;
    if (BuildUtils.getSdkInt() >= 11)
    {
      // Target SDK is read once and then cached; 0 means not read yet.
      if (cachedTargetSdk < 1) {
        cachedTargetSdk = context.getApplicationInfo().targetSdkVersion;
      }
      if (cachedTargetSdk >= 10) {
        legacy = false;
      }
    }
    return legacy;
  }
  
  /**
   * From API 14 the port comes from the http.proxyPort system property. A missing or non-numeric
   * value gives -1, because parseInt throws NumberFormatException on both.
   */
  public static int getProxyPort(Context context)
  {
    int port;
    if (isIceCreamSandwichOrLater())
    {
      port = -1;
      try
      {
        port = Integer.parseInt(System.getProperty("http.proxyPort"));
      }
      catch (NumberFormatException e) {}
    }
    else
    {
      port = Proxy.getPort(context);
    }
    return port;
  }
  
  /**
   * Returns null on any failure, including a missing connectivity service.
   */
  public static NetworkInfo getActiveNetworkInfo2(Context context)
  {
    NetworkInfo networkInfo = null;
    try
    {
      networkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
    }
    catch (Exception e) {}
    return networkInfo;
  }
  
  public static String getProxyHost(Context context)
  {
    return isIceCreamSandwichOrLater() ? System.getProperty("http.proxyHost") : Proxy.getHost(context);
  }
  
  public static boolean isIceCreamSandwichOrLater()
  {
    return Build.VERSION.SDK_INT >= 14;
  }
}
