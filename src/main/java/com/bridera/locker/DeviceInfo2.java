package com.bridera.locker;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DeviceInfo2
{
  /**
   * Returns one fixed placeholder when the device id is null, and the initial, different
   * placeholder when the lookup throws.
   */
  public static String getImei(Context context)
  {
    String imei = "00000000000001";
    try
    {
      imei = ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
    }
    catch (Throwable e) {}
    return imei == null ? "00000000000000" : imei;
  }
  
  public static String getMacAddress(Context context)
  {
    WifiInfo wifiInfo = null;
    try
    {
      wifiInfo = ((WifiManager)context.getSystemService("wifi")).getConnectionInfo();
    }
    catch (Exception e) {}
    // Gives "" only when the WifiInfo lookup fails; whatever getMacAddress returns is passed
    // through unchanged.
    return wifiInfo != null ? wifiInfo.getMacAddress() : "";
  }
  
  public static String getModel()
  {
    return Build.MODEL;
  }
  
  public static String getImsi(Context context)
  {
    String subscriberId;
    try
    {
      subscriberId = ((TelephonyManager)context.getSystemService("phone")).getSubscriberId();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      subscriberId = null;
    }
    return subscriberId == null ? "000000000000000" : subscriberId;
  }
  
  public static String getSimSerialNumber2(Context context)
  {
    String serial = "";
    try
    {
      serial = ((TelephonyManager)context.getSystemService("phone")).getSimSerialNumber();
    }
    catch (Exception e) {}
    // Only a thrown exception produces ""; otherwise the manager's result is returned as is.
    return serial;
  }
  
  public static String getAndroidIdKey()
  {
    return "android_id";
  }
  
  public static String getProduct()
  {
    return Build.PRODUCT;
  }
  
  /**
   * Returns "N/A" when the process cannot be started or read. The result is trimmed of surrounding
   * whitespace.
   */
  public static String getCpuMaxFreq()
  {
    String freq = "";
    try
    {
      String[] command = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
      InputStream inputStream = new ProcessBuilder(command).start().getInputStream();
      byte[] buffer = new byte[24];
      while (inputStream.read(buffer) != -1) {
        freq = freq + new String(buffer);
      }
      inputStream.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      freq = "N/A";
    }
    return freq.trim();
  }
  
  /**
   * Builds "KEY value;" pairs, e.g. "MODEL X;ANDROID 9;...;simNum 1;". ram is in /proc/meminfo
   * units, rom and sdcard are in bytes, and simNum is always 1.
   */
  public static String getDeviceSummary(Context context)
  {
    String summary = new String();
    String[] hardwareInfo = getHardwareInfo(context);
    summary = summary + "MODEL " + hardwareInfo[0] + ';';
    summary = summary + "ANDROID " + hardwareInfo[1] + ';';
    summary = summary + "CPU " + hardwareInfo[2] + ';';
    summary = summary + "CPUFreq " + getCpuMaxFreq() + ';';
    summary = summary + "CPUNum " + Runtime.getRuntime().availableProcessors() + ';';
    summary = summary + "resolution " + hardwareInfo[3] + ';';
    MemoryInfo memoryInfo = new MemoryInfo();
    if (memoryInfo != null) {
      summary = summary + "ram " + memoryInfo.getTotalMemory() + ';';
    }
    summary = summary + "rom " + getRomSize() + ';';
    StorageInfo storageInfo = new StorageInfo();
    fillStorageInfo(storageInfo);
    summary = summary + "sdcard " + storageInfo.totalBytes + ';';
    return summary + "simNum 1;";
  }
  
  /**
   * Sets both fields to 0 when external storage is not mounted.
   */
  public static void fillStorageInfo(StorageInfo storageInfo)
  {
    if (FileUtils.isExternalStorageMounted())
    {
      fillStorageInfoForPath(Environment.getExternalStorageDirectory(), storageInfo);
    }
    else
    {
      storageInfo.availableBytes = 0L;
      storageInfo.totalBytes = 0L;
    }
  }
  
  /**
   * Leaves both fields untouched when the path does not exist or StatFs throws. blockSize is a
   * long, so each product is computed in long, e.g. 4096 × 3,000,000 = 12,288,000,000, which would
   * overflow int.
   */
  public static void fillStorageInfoForPath(File file, StorageInfo storageInfo)
  {
    try
    {
      if (file.exists())
      {
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSize();
        storageInfo.availableBytes = statFs.getAvailableBlocks() * blockSize;
        storageInfo.totalBytes = statFs.getBlockCount() * blockSize;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Total size in bytes of the data partition; 0 on any failure.
   */
  private static long getRomSize()
  {
    long size;
    try
    {
      StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
      long blockSize = statFs.getBlockSize();
      size = statFs.getBlockCount() * blockSize;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      size = 0L;
    }
    return size;
  }
  
  private static String[] getHardwareInfo(Context context)
  {
    String[] hardwareInfo = new String[4];
    hardwareInfo[0] = Build.MODEL;
    hardwareInfo[1] = Build.VERSION.RELEASE;
    String cpu = "";
    try
    {
      // First line of /proc/cpuinfo. Stays "" when the read fails, because readFile then returns
      // "".
      cpu = FileUtils.readFile("/proc/cpuinfo").split("\\n")[0];
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    hardwareInfo[2] = cpu;
    // Width and height in pixels, e.g. "1080*1920".
    hardwareInfo[3] = (Integer.toString(getScreenWidth(context)) + "*" + Integer.toString(getScreenHeight(context)));
    return hardwareInfo;
  }
  
  public static int getScreenWidth(Context context)
  {
    return context.getResources().getDisplayMetrics().widthPixels;
  }
  
  public static int getScreenHeight(Context context)
  {
    return context.getResources().getDisplayMetrics().heightPixels;
  }
  
  public static class StorageInfo
  {
    public long availableBytes;
    public long totalBytes;
  }
}
