/*
 * Owns the set of timed monitors and the single monitor thread that polls them: start creates the
 * thread once, its handler calls checkMonitors on each tick, and each monitor's shouldRun decides
 * whether it runs. The set methods add or remove the memory and looper monitors by name, creating,
 * configuring and releasing them, and post runs tasks on the monitor thread.
 */
package com.bridera.locker;

import android.content.Context;
import android.os.Looper;

import java.util.HashSet;

public class MonitorManager {

    private HashSet<TimedMonitor> monitors = new HashSet<TimedMonitor>();

    private Context context;
    private MonitorHandlerThread thread;

    public MonitorManager(Context context) {
        this.context = context;
    }

    public void start() {
        if (thread == null) {
            thread = new MonitorHandlerThread("MonitorHandlerThread", this);
            thread.start();
            // HandlerThread.getLooper blocks until the new thread has created its looper, so the
            // handler can be attached right after start.
            thread.attachLooper(thread.getLooper());
        }
    }

    /**
     * Linear scan matching getName exactly; the set methods add at most one monitor of each name.
     */
    private boolean hasMonitor(String name) {
        if (!monitors.isEmpty()) {
            for (TimedMonitor monitor : monitors) {
                if (monitor.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private TimedMonitor findMonitor(String name) {
        if (!monitors.isEmpty()) {
            for (TimedMonitor monitor : monitors) {
                if (monitor.getName().equals(name)) {
                    return monitor;
                }
            }
        }
        return null;
    }

    public boolean setMemoryMonitoring(boolean monitoring, MemoryMonitor.MemoryListener listener) {
        // Default values in parameter order: maxTime 60 * 1000 = 60000, minTime 50, warningWater
        // 70, alarmWater 90.
        return setMemoryMonitoring(monitoring, 60 * 1000, 50, 70, 90, listener);
    }

    public synchronized boolean setMemoryMonitoring(boolean newMonitoring, long maxTime, long minTime, long warningWater, long alarmWater, MemoryMonitor.MemoryListener listener) {
        boolean existed = hasMonitor(MemoryMonitor.NAME);
        boolean result = false;
        if (newMonitoring) {
            if (!existed) {
                MemoryMonitor memoryMonitor = new MemoryMonitor();
                // The monitor is registered only if configure accepts these values, so a rejected
                // configuration leaves nothing added.
                result = memoryMonitor.configure(maxTime, minTime, warningWater, alarmWater);
                if (result) {
                    memoryMonitor.init();
                    Logger.log("PerformanceMonitor", "registerMonitorMemoryAlarmCallback");
                    memoryMonitor.addListener(listener);
                    monitors.add(memoryMonitor);
                }
            }
        } else {
            if (existed) {
                MemoryMonitor monitor = (MemoryMonitor) findMonitor(MemoryMonitor.NAME);
                // A monitor that is not idle is kept, and the listener stays on it.
                if (monitor.isIdle()) {
                    monitor.release();
                    monitor.removeListener(listener);
                    monitors.remove(monitor);
                }
            }
        }
        // True when the monitor already existed or was newly configured: enabling with a rejected
        // configuration gives false, while disabling an existing monitor gives true even if it was
        // kept.
        return result | existed;
    }

    public void setLooperMonitoring(boolean monitoring, LooperMonitor.LooperListener listener) {
        setLooperMonitoring(monitoring, Looper.getMainLooper(), listener);
    }

    public synchronized void setLooperMonitoring(boolean monitoring, Looper looper, LooperMonitor.LooperListener listener) {
        boolean existed = hasMonitor(LooperMonitor.NAME);
        if (monitoring) {  // 开启监控
            LooperMonitor looperMonitor = null;
            if (existed) {
                looperMonitor = (LooperMonitor) findMonitor(LooperMonitor.NAME);
                looperMonitor.attachLooper(looper);
            } else {
                looperMonitor = new LooperMonitor(this);
                looperMonitor.init();
                looperMonitor.attachLooper(looper);
                monitors.add(looperMonitor);
            }
            if (looperMonitor != null) {
                looperMonitor.addListener(listener);
            }
        } else { // 取消监控
            if (existed) {
                LooperMonitor looperMonitor = (LooperMonitor) findMonitor(LooperMonitor.NAME);
                looperMonitor.detachLooper(looper);
                // The looper monitor is released and unregistered only once its last looper is
                // detached.
                if (looperMonitor.isIdle()) {
                    looperMonitor.release();
                    monitors.remove(looperMonitor);
                }
                looperMonitor.removeListener(listener);
            }
        }
    }

    public void post(Runnable task) {
        // Tasks are dropped without notice before start, after the thread dies, or when null.
        if (thread != null && thread.isAlive() && task != null) {
            thread.handler.post(task);
        }
    }

    public synchronized void checkMonitors() {
        // Runs on the monitor thread while the set methods can change the set from other threads,
        // so all of them lock on this manager.
        for (TimedMonitor monitor : monitors) {
            if (monitor.shouldRun()) {
                monitor.execute();
            }
        }
    }
}
