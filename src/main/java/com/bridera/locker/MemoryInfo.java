package com.bridera.locker;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MemoryInfo
{
  /**
   * Cached for the whole process once set. -1 means not read yet, so a failed read is retried on
   * the next call.
   */
  private static long totalMemory = -1L;
  
  public long getTotalMemory()
  {
    if (totalMemory == -1L)
    {
      File file = new File("/proc/meminfo");
      if (file.exists())
      {
        DataInputStream stream = null;
        try
        {
          stream = new DataInputStream(new FileInputStream(file));
          String line = stream.readLine();
          if (line == null) {
            throw new IOException("/proc/meminfo is empty!");
          }
          // second token of the first line is the total size
          totalMemory = Long.parseLong(line.trim().split("[\\s]+")[1]);
        }
        catch (FileNotFoundException e)
        {
          e.printStackTrace();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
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
    // Never returns less than 1, so a failed or zero read reports 1. The unit is whatever the
    // first line of /proc/meminfo uses.
    return totalMemory > 0L ? totalMemory : 1L;
  }
}
