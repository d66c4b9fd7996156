package com.bridera.locker;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class FileLogger
  extends BaseLogger
{
  /**
   * Levels 10 and 11 are custom. Each one goes to logcat and is also appended, with a timestamp,
   * to its own file. Every other level goes straight to logcat.
   */
  @Override
  public void log(int level, String tag, String message)
  {
    // Replaced here so that neither the file line nor logcat ever receives a null message.
    if (message == null) {
      message = "(null)";
    }
    if (level == 10)
    {
      super.debug(tag, message);
      String time = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date(System.currentTimeMillis()));
      logToFile(new File("/sdcard/trlocker_debug.txt"), time + " " + tag + " " + message + "\n");
    }
    else if (level == 11)
    {
      super.error(tag, message);
      String time = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").format(new Date(System.currentTimeMillis()));
      logToFile(new File("/sdcard/locker_trace.txt"), time + " " + tag + " " + message + "\n");
    }
    else
    {
      Log.println(level, tag, message);
    }
  }
  
  /**
   * Appends to the file, creating it and its parent directories if needed. Does nothing when
   * external storage is not mounted. Every failure is logged and swallowed.
   */
  @Override
  public void logToFile(File file, String text)
  {
    FileOutputStream stream = null;
    try
    {
      if (!"mounted".equals(Environment.getExternalStorageState())) {
        return;
      }
      if (!file.exists())
      {
        file.getAbsoluteFile().getParentFile().mkdirs();
        file.createNewFile();
      }
      stream = new FileOutputStream(file, true);
      stream.write(text.getBytes());
    }
    catch (FileNotFoundException e)
    {
      Log.e("LOCKER_LOG", "file not found");
      e.printStackTrace();
    }
    catch (IOException e)
    {
      Log.e("LOCKER_LOG", "io exception");
      e.printStackTrace();
    }
    catch (Exception e)
    {
      Log.e("LOCKER_LOG", "runtime error");
      e.printStackTrace();
    }
    finally
    {
      if (stream != null) {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
