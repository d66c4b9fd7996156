/*
 * Watches Loopers for slow message dispatch. attachLooper installs a DispatchTimePrinter as each
 * looper's message logger and keys it by a weak reference, so the map does not keep the looper
 * alive. execute, run by MonitorManager on its monitor thread, asks each printer how long its
 * current message has run and tells every listener once that passes the threshold, with the looper
 * thread's stack. init must run before any other use, since it creates the map and listener set
 * that release sets back to null.
 */
package com.bridera.locker;

import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LooperMonitor extends TimedMonitor {

    public static String NAME = "LooperMonitorController";

    /**
     * Map writes lock on this and listener changes lock on lock; execute holds this while
     * notifyListeners takes lock, so code needing both must take them in that order.
     */
    private HashMap<WeakReference<Looper>, DispatchTimePrinter> looperMap;
    private HashSet<LooperListener> listeners;

    private final Object lock = new Object();

    MonitorManager manager;

    public LooperMonitor(MonitorManager manager) {
        this.manager = manager;
    }

    public void addListener(LooperListener listener) {
        if (listener != null) {
            synchronized (lock) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(LooperListener listener) {
        if (listener != null) {
            synchronized (lock) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Listeners run on the caller's thread; both the poll in execute and the printer's posted
     * runnable run on the monitor thread.
     */
    public void notifyListeners(Looper looper, long dispatchTime, int thresholdMillis, String dispatchPrefix, String finishMessage) {
        synchronized (lock) {
            for (LooperListener listener : listeners) {
                listener.onDispatchSlow(looper, dispatchTime, thresholdMillis,
                        dispatchPrefix, finishMessage);
            }
        }
    }

    public void attachLooper(Looper looper) {
        if (looper != null) {
            // 用弱引用保存looper
            WeakReference<Looper> wrf = new WeakReference<Looper>(looper);
            if (!looperMap.containsKey(wrf)) {
                DispatchTimePrinter printer = new DispatchTimePrinter(this, wrf);
                synchronized (this) {
                    looperMap.put(wrf, printer);
                }
                // A Looper holds a single message-logging Printer, so this replaces any printer
                // already set on it.
                looper.setMessageLogging(printer);
            }
        }
    }

    public void detachLooper(Looper looper) {
        if (looper != null) {
            WeakReference<Looper> wrf = null;
            // Scans a copy of the keys and matches by the referenced Looper; if none matches, wrf
            // stays null and the remove changes nothing.
            List<WeakReference<Looper>> keys = new ArrayList<WeakReference<Looper>>(looperMap.keySet());
            for (WeakReference<Looper> looperWR : keys) {
                Looper obj = looperWR.get();
                if (obj != null && obj.equals(looper)) {
                    wrf = looperWR;
                    break;
                }
            }
            synchronized (this) {
                looperMap.remove(wrf);
            }
        }
    }

    public void init() {
        looperMap = new HashMap<WeakReference<Looper>, DispatchTimePrinter>();
        listeners = new HashSet<LooperMonitor.LooperListener>();
    }

    public void release() {
        if (looperMap != null) {
            looperMap.clear();
            looperMap = null;
        }
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    public boolean isIdle() {
        return looperMap == null || looperMap.isEmpty();
    }

    @Override
    public void execute() {
        // 监控逻辑
        if (looperMap != null && !looperMap.isEmpty() && DispatchTimePrinter.dispatching && DispatchTimePrinter.finished) {
            synchronized (this) {
                ArrayList<WeakReference<Looper>> invalidKeys = null;
                for (Map.Entry<WeakReference<Looper>, DispatchTimePrinter> entry : looperMap
                        .entrySet()) {
                    WeakReference<Looper> wrf = entry.getKey();
                    DispatchTimePrinter printer = entry.getValue();
                    Looper looper = wrf.get();
                    if (looper != null) {
                        long cost = printer.getElapsed();
                        // getElapsed gives -1 when nothing is pending, which never passes; setting
                        // reportedTime to startTime stops later polls and the finish line from
                        // reporting this dispatch again. The stack trace travels in the
                        // dispatchPrefix argument.
                        if (cost > printer.thresholdMillis) {
                            printer.reportedTime = printer.startTime;
                            notifyListeners(looper, cost, printer.thresholdMillis,
                                    buildStackTrace(looper.getThread(), true), printer.message);
                        }
                    } else {
                        // 如果返回为null,说明当前looper已经不存在了,移除其弱引用
                        if (invalidKeys == null) {
                            invalidKeys = new ArrayList<WeakReference<Looper>>();
                        }
                        invalidKeys.add(wrf);
                    }
                }

                // 移除非法的引用
                if (invalidKeys != null) {
                    for (WeakReference<Looper> wrf : invalidKeys) {
                        looperMap.remove(wrf);
                    }
                }
            }
        }

    }

    /**
     * Keeps only frames whose class name contains the app's package prefix and joins them as
     * "[rest:method(line)]", where rest is the class name with the prefix's length cut from its
     * start; fewer than four frames give an empty string.
     */
    private String buildStackTrace(Thread t, boolean needLineNumber) {
        String stackTrace = "";
        StackTraceElement[] traceElements = t.getStackTrace();
        if (traceElements != null && traceElements.length >= 4) {
            StringBuilder sb = new StringBuilder();
            int index = 0;
            for (index = 0; index < traceElements.length; index++) {
                StackTraceElement element = traceElements[index];
                final String className = element.getClassName();
                final String packageName = "com.bridera.lockersuit";
                if (className.contains(packageName)) {
                    sb.append("[").append(className.substring(packageName.length()))
                            .append(":").append(element.getMethodName());
                    if (needLineNumber) {
                        sb.append("(" + element.getLineNumber() + ")]");
                    } else {
                        sb.append("]");
                    }
                }
            }
            stackTrace = sb.toString();
        }
        return stackTrace;
    }

    public interface LooperListener {
        /**
         * In the poll path dispatchPrefix holds the looper thread's stack trace, and when reported
         * at finish it is null; finishMessage is the ">>>>> Dispatching to" line in both.
         */
        public void onDispatchSlow(Looper looper, long dispatchTime,
                                   int thresholdMillis, String dispatchPrefix, String finishMessage);
    }

}
