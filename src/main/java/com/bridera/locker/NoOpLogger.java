package com.bridera.locker;

import java.io.File;

/**
 * Discards everything; this is the logger in place whenever debug logging is off.
 */
class NoOpLogger
  extends BaseLogger
{
  @Override
  public void log(int level, String tag, String message) {}
  
  @Override
  void logToFile(File file, String text) {}
}
