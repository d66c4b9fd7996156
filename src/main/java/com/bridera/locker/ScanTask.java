package com.bridera.locker;

/**
 * Base of a scan engine: the manager calls init, startScan, cancelAll, release and destroy, and
 * the engine fills in the steps. scanType 0 is the quick scan that the silent scan runs.
 */
public abstract class ScanTask {
    protected int scanType;
    protected ScanCallback callback;

    public ScanTask(int scanType, ScanCallback callback) {
        this.scanType = scanType;
        this.callback = callback;
    }

    /**
     * Each public call runs one abstract step: init runs prepare, startScan runs start2, cancelAll
     * runs cancel, destroy runs stop. release has no wrapper.
     */
    public void init() {
        prepare();
    }

    public void startScan() {
        start2();
    }

    public void cancelAll() {
        cancel();
    }

    public void destroy() {
        stop();
    }

    public abstract void prepare();

    public abstract void start2();

    public abstract void cancel();

    public abstract void stop();

    public abstract void release();
}
