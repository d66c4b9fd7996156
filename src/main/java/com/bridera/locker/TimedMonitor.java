/*
 * Base for monitors polled by MonitorManager, where shouldRun limits how often execute runs.
 */
package com.bridera.locker;

public abstract class TimedMonitor {

    public long intervalMillis = -1;
    protected long lastRunTime = -1;

    public abstract String getName();

    public abstract void execute();


    /**
     * With -1 every poll runs; otherwise the first runs and later ones once intervalMillis has
     * passed, e.g. 5000 ms on 2500 ms ticks runs every second tick.
     */
    public boolean shouldRun() {
        if (intervalMillis == -1) {
            return true;
        }
        if (lastRunTime == -1) { // last run time is invalid
            lastRunTime = System.currentTimeMillis();
            return true;
        }
        long now = System.currentTimeMillis();
        if (now - lastRunTime >= intervalMillis) {
            lastRunTime = now;
            return true;
        }
        return false;
    }
}
