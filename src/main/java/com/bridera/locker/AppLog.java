package com.bridera.locker;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLog
{
  /**
   * Used both to join and to split messages, so per-line output only works for text that uses this
   * same separator.
   */
  public static final String lineSeparator = System.getProperty("line.separator");
  public static String tag = "";
  private static ConcurrentHashMap<String, Object> extras = new ConcurrentHashMap<>();
  /**
   * setLogLevel accepts only 2..7; a value outside that range leaves the current level unchanged.
   */
  private static int logLevel = 1;
  
  public static void setLogLevel(int level)
  {
    if ((level >= 2) && (level <= 7)) {
      logLevel = level;
    }
  }
  
  public static int debug(String message)
  {
    return printLog(3, callerClassName(), buildMessage(message, (Throwable)null));
  }
  
  public static int debug(Throwable throwable)
  {
    return printLog(3, callerClassName(), buildMessage(null, throwable));
  }
  
  public static int debug(String tag, String message)
  {
    return printLog(3, tag, buildMessage(message, (Throwable)null));
  }
  
  public static int info(String tag, String message)
  {
    return printLog(4, tag, buildMessage(message, (Throwable)null));
  }
  
  public static int warn(String tag, String message)
  {
    return printLog(5, tag, buildMessage(message, (Throwable)null));
  }
  
  public static int error(String message)
  {
    return printLog(6, callerClassName(), buildMessage(message, (Throwable)null));
  }
  
  public static int error(Throwable throwable)
  {
    return printLog(6, callerClassName(), buildMessage(null, throwable));
  }
  
  public static int errorWithTag(String tag, String message)
  {
    return printLog(6, tag, buildMessage(message, (Throwable)null));
  }
  
  /**
   * A throwable is printed with its trace at error level, anything else as text at debug level.
   */
  public static int log(Object message)
  {
    return message instanceof Throwable ? printLog(6, callerClassName(), buildMessage(null, (Throwable)message))
        : printLog(3, callerClassName(), buildMessage(String.valueOf(message), (Throwable)null));
  }
  
  public static int print(Object message)
  {
    return message instanceof Throwable ? printLog(6, callerClassName(), buildMessage(null, (Throwable)message))
        : printLog(3, callerClassName(), buildMessage(String.valueOf(message), (Throwable)null));
  }
  
  public static int log(String tag, String message)
  {
    return printLog(3, tag, buildMessage(message, (Throwable)null));
  }
  
  public static int d(String tag, String message)
  {
    return printLog(3, tag, buildMessage(message, (Throwable)null));
  }
  
  public static int write(String tag, String message)
  {
    return printLog(3, tag, buildMessage(message, (Throwable)null));
  }
  
  public static int print(String tag, String message)
  {
    return printLog(3, tag, buildMessage(message, (Throwable)null));
  }
  
  public static int logInfo(String tag, String message)
  {
    return printLog(4, tag, buildMessage(message, (Throwable)null));
  }
  
  public static int logException(Throwable throwable)
  {
    return printLog(6, callerClassName(), buildMessage(null, throwable));
  }
  
  public static int logError(Throwable throwable)
  {
    return printLog(6, callerClassName(), buildMessage(null, throwable));
  }
  
  /**
   * The fixed depth assumes exactly one public wrapper sits between the caller and this method.
   * Reaching it through another layer reports the wrong file and line.
   */
  private static String buildMessage(String message, Throwable throwable)
  {
    String text = formatLocation(getCallerStackTraceElement(5));
    // An empty message adds no block, so a throwable-only call prints just the location and the
    // trace.
    if ((message != null) && (!"".equals(message))) {
      text = text + lineSeparator + formatBlock(message);
    }
    return throwable != null ? text + lineSeparator + stackTraceOf(throwable) : text;
  }
  
  private static String stackTraceOf(Throwable throwable)
  {
    StringWriter stringWriter = new StringWriter();
    throwable.printStackTrace(new PrintWriter(stringWriter, false));
    return stringWriter.toString();
  }
  
  /**
   * Text starting with { or [ is pretty-printed with a 4-space indent if it parses as JSON;
   * otherwise it is kept as given. Every line is prefixed with "|| " and the block sits between
   * two rule lines.
   */
  public static String formatBlock(String message)
  {
    StringBuffer buffer = new StringBuffer();
    try
    {
      if (message.startsWith("{")) {
        message = new JSONObject(message).toString(4);
      } else if (message.startsWith("[")) {
        message = new JSONArray(message).toString(4);
      }
    }
    catch (JSONException e)
    {
      // not valid JSON, printed as given
    }
    buffer.append("||======================================================================");
    buffer.append(lineSeparator);
    for (String line : message.split(lineSeparator)) {
      buffer.append(lineSeparator + "|| " + line);
    }
    return buffer.append(lineSeparator).append("||======================================================================")
        .toString();
  }
  
  /**
   * Strips the package, e.g. "a.b.Foo" gives "Foo". A name with no dot stays whole, because
   * lastIndexOf returns -1 and the substring starts at 0.
   */
  private static String callerClassName()
  {
    StackTraceElement element = getCallerStackTraceElement(5);
    String className = element.getClassName();
    int lastDot = className.lastIndexOf(".");
    String fullName = element.getClassName();
    int start = lastDot + 1;
    return fullName.substring(start);
  }
  
  @SuppressLint("DefaultLocale")
  public static String formatLocation(StackTraceElement element)
  {
    String fileName = element.getFileName();
    String methodName = element.getMethodName();
    int lineNumber = element.getLineNumber();
    // Example: onCreate at Main.java line 42 gives "[ (Main.java:42)#OnCreate ] ".
    String capitalized = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
    return "[ (" + fileName + ":" + lineNumber + ")#" + capitalized + " ] ";
  }
  
  public static StackTraceElement getCallerStackTraceElement(int depth)
  {
    StackTraceElement element;
    try
    {
      element = Thread.currentThread().getStackTrace()[depth];
    }
    catch (Exception e)
    {
      Log.w("LogUtils", "getCallerStackTraceElement error: ");
      e.printStackTrace();
      element = null;
    }
    return element;
  }
  
  /**
   * Each line is a separate logcat call. Returns the last Log result, or -1 when logLevel filters
   * the level out or no case matches it.
   */
  private static int printLog(int level, String tag, String message)
  {
    int result = -1;
    if (level >= logLevel)
    {
      String[] lines = message.split(lineSeparator);
      int count = lines.length;
      int index = 0;
      while (index < count)
      {
        String line = lines[index];
        switch (level)
        {
        default: 
          break;
        case 3: 
          result = Log.d(tag, line);
          break;
        case 6: 
          result = Log.e(tag, line);
          break;
        case 5: 
          result = Log.w(tag, line);
          break;
        case 4: 
          result = Log.i(tag, line);
          break;
        case 2: 
          result = Log.v(tag, line);
        }
        index += 1;
      }
    }
    return result;
  }
}
