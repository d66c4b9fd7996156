package com.bridera.locker;

import java.util.HashSet;

/**
 * Watches the heap of this process on MonitorManager's thread and tells its listeners how full it
 * is: below the warning level (low), from the warning level (middle) and from the alarm level
 * (high). It checks every maxTime ms, and every minTime ms once the warning level is reached.
 */
public class MemoryMonitor extends TimedMonitor {

    public static final String NAME = "MemoryMonitorController";

    private HashSet<MemoryListener> listeners;
    private long maxTime;
    private long minTime;
    private long warningWater;
    private long alarmWater;

    /**
     * Levels are percentages of the heap; false leaves the monitor unconfigured.
     */
    public boolean configure(long maxTime, long minTime, long warningWater, long alarmWater) {
        // Rejects e.g. minTime 0, minTime above maxTime, or warning 80 with alarm 70; alarm may be
        // 100 but no more.
        if (minTime <= 0 || minTime > maxTime || warningWater <= 0 || warningWater >= alarmWater || alarmWater > 100) {
            return false;
        }
        this.maxTime = maxTime;
        this.minTime = minTime;
        this.warningWater = warningWater;
        this.alarmWater = alarmWater;
        // Checks start at the slow pace; execute moves to minTime from the warning level.
        intervalMillis = maxTime;
        return true;
    }

    public void init() {
        listeners = new HashSet<MemoryListener>();
    }

    public synchronized void release() {
        // Null, unlike an empty set, makes add and remove no-ops and execute return at once until
        // init runs again.
        listeners = null;
    }

    public boolean isIdle() {
        return listeners == null || listeners.isEmpty();
    }

    public synchronized void addListener(MemoryListener listener) {
        if (listener != null && listeners != null) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(MemoryListener listener) {
        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public synchronized void execute() {
        if (listeners == null) {
            return;
        }
        Runtime runtime = Runtime.getRuntime();
        long max = runtime.maxMemory();
        long used = runtime.totalMemory() - runtime.freeMemory();
        // E.g. 150 MB used of 256 MB gives 58, since integer division rounds down.
        long percentage = used * 100 / max;
        // Set before the listeners run, so the next interval follows this reading.
        intervalMillis = percentage >= warningWater ? minTime : maxTime;
        // Synchronized with add and remove, so other threads cannot change the set during the
        // walk.
        for (MemoryListener listener : listeners) {
            // Each listener gets exactly one of the three calls; 90 with warning 70 and alarm 90
            // counts as high.
            if (percentage >= alarmWater) {
                listener.onMemoryDangerHigh(percentage, max, used);
            } else if (percentage >= warningWater) {
                listener.onMemoryDangerMiddle(percentage, max, used);
            } else {
                listener.onMemoryDangerLow(percentage, max, used);
            }
        }
    }

    public interface MemoryListener {
        void onMemoryDangerLow(long percentage, long max, long used);

        void onMemoryDangerMiddle(long percentage, long max, long used);

        void onMemoryDangerHigh(long percentage, long max, long used);
    }
}
