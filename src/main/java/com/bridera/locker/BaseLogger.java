/*
 * Routes leveled messages to a subclass's log method and can dump a thread's stack frame by frame.
 * The level helpers pass values matching android.util.Log's DEBUG 3, INFO 4, WARN 5 and ERROR 6.
 * Stack dumps use level 11.
 */
package com.bridera.locker;

import java.io.File;

abstract class BaseLogger {

    public void info(String TAG, String msg) {
        log(4, TAG, msg);
    }

    public void debug(String TAG, String msg) {
        log(3, TAG, msg);
    }

    public void warn(String TAG, String msg) {
        log(5, TAG, msg);
    }

    public void error(String TAG, String msg) {
        log(6, TAG, msg);
    }

    /**
     * Returns null when Logger.isEnabled() is false or thread is null; with a null thread only the
     * title is logged. Otherwise each frame is logged separately as class name plus
     * "(SourceFile:line)", without the method name. The same lines are joined with newlines in the
     * returned string.
     */
    public String formatStackTrace(String TAG, String title, Thread thread) {
        StringBuilder sb = null;
        if (Logger.isEnabled()) {
            if (thread == null) {
                title = title + "\n";
                log(11, TAG, title);
            } else {
                sb = new StringBuilder();
                sb.append(title).append("\n");
                title = title + "\n";
                log(11, TAG, title);
                StackTraceElement[] elements = thread.getStackTrace();
                String tmp = "";
                if (elements != null) {
                    for (int i = 0; i < elements.length; i++) {
                        tmp = elements[i].getClassName() + "(SourceFile:" + elements[i].getLineNumber() + ")";
                        sb.append(tmp).append("\n");
                        log(11, TAG, tmp);
                    }
                }
            }
        }
        return (sb != null) ? sb.toString() : null;
    }

    abstract void log(int level, String TAG, String msg);

    abstract void logToFile(File file, String msg);
}
