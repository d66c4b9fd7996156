package com.bridera.locker;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger
{
  /**
   * Starts disabled, so every call below goes to the no-op logger until setDebugEnabled(true) is
   * called.
   */
  private static boolean debugEnabled = false;
  private static BaseLogger logger = new NoOpLogger();
  
  public static boolean isDebugEnabled()
  {
    return debugEnabled;
  }
  
  /**
   * Swaps the backing logger and sets AppLog's threshold at the same time. Enabling lets levels 2
   * and up through. Disabling sets the threshold to 7, which is above every level AppLog prints.
   */
  public static void setDebugEnabled(boolean enabled)
  {
    debugEnabled = enabled;
    if (debugEnabled)
    {
      logger = new FileLogger();
      AppLog.setLogLevel(2);
    }
    else
    {
      logger = new NoOpLogger();
      AppLog.setLogLevel(7);
    }
  }
  
  public static void setDebug(boolean enabled)
  {
    setDebugEnabled(enabled);
  }
  
  public static boolean isEnabled()
  {
    return debugEnabled;
  }
  
  /**
   * Slow-command traces go to a file only while debug logging is on.
   */
  public static boolean isTraceEnabled()
  {
    return debugEnabled;
  }
  
  public static void writeToFile(File file, String text)
  {
    logger.logToFile(file, text);
  }
  
  public static void logTrace(String tag, Object message)
  {
    logger.error(tag, toMessage(message));
  }
  
  public static void logDebug(String tag, Object message)
  {
    logger.info(tag, toMessage(message));
  }
  
  public static void logInfo(String tag, Object message)
  {
    logger.debug(tag, toMessage(message));
  }
  
  public static void logWarn(String tag, Object message)
  {
    logger.warn(tag, toMessage(message));
  }
  
  public static void debug(String tag, Object message)
  {
    logDebug(tag, message);
  }
  
  public static void d(String tag, Object message)
  {
    logDebug(tag, message);
  }
  
  public static void log(String tag, Object message)
  {
    logDebug(tag, message);
  }
  
  public static void info(String tag, Object message)
  {
    logInfo(tag, message);
  }
  
  public static void i(String tag, Object message)
  {
    logInfo(tag, message);
  }
  
  public static void warn(String tag, Object message)
  {
    logWarn(tag, message);
  }
  
  public static void error(String tag, Object message)
  {
    logTrace(tag, message);
  }
  
  public static void e(String tag, Object message)
  {
    logTrace(tag, message);
  }
  
  public static void exception(String tag, Throwable throwable)
  {
    logTrace(tag, throwable);
  }
  
  /**
   * Level 10 also appends the line to the debug file, level 11 to the trace file.
   */
  public static void write(String tag, Object message)
  {
    logger.log(10, tag, toMessage(message));
  }
  
  public static void print(String tag, Object message)
  {
    logger.log(11, tag, toMessage(message));
  }
  
  public static String buildLogString(String tag, Object message)
  {
    return logger.formatStackTrace(tag, toMessage(message), Thread.currentThread());
  }
  
  /**
   * A null message stays null so the backend decides how to show it. A throwable becomes its full
   * stack trace.
   */
  private static String toMessage(Object message)
  {
    if (message == null) {
      return null;
    }
    if (message instanceof String) {
      return (String) message;
    }
    if (message instanceof Throwable) {
      return stackTraceToString((Throwable) message);
    }
    return message.toString();
  }
  
  /**
   * Never returns null; a null throwable gives a fixed placeholder text.
   */
  public static String stackTraceToString(final Throwable throwable)
  {
    String text;
    if (throwable == null)
    {
      text = "(Null stack trace)";
    }
    else
    {
      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);
      throwable.printStackTrace(printWriter);
      printWriter.flush();
      text = stringWriter.toString();
      printWriter.close();
    }
    return text;
  }
}
