package com.bridera.locker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils
{
  /**
   * True only when the state is exactly "mounted"; a read-only mount counts as not mounted.
   */
  public static boolean isExternalStorageMounted()
  {
    return Environment.getExternalStorageState().equals("mounted");
  }

  /**
   * Reads the whole file into a string using the platform default charset. Any open or read
   * failure returns "" instead of throwing, so callers cannot tell an empty file from a missing
   * one.
   */
  public static String readFile(String path)
  {
    BufferedInputStream inputStream = null;
    ByteArrayOutputStream outputStream = null;
    try
    {
      inputStream = new BufferedInputStream(new FileInputStream(path));
      outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      while (true)
      {
        int read = inputStream.read(buffer);
        if (read == -1) {
          break;
        }
        outputStream.write(buffer, 0, read);
      }
      return new String(outputStream.toByteArray());
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      return "";
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return "";
    }
    finally
    {
      if (outputStream != null) {
        try
        {
          outputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (inputStream != null) {
        try
        {
          inputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * The package name inside an apk file; null when it is not a readable apk.
   */
  public static String getApkPackageName(Context context, String apkPath)
  {
    PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    return info != null ? info.packageName : null;
  }

  /**
   * The app name inside an apk file; null when it is not a readable apk.
   */
  public static String getApkAppName(Context context, String apkPath)
  {
    PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    if (info == null || info.applicationInfo == null) {
      return null;
    }
    info.applicationInfo.sourceDir = apkPath;
    info.applicationInfo.publicSourceDir = apkPath;
    return info.applicationInfo.loadLabel(context.getPackageManager()).toString();
  }
}
