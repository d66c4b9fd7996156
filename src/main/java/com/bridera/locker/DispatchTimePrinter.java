/*
 * Times each message a Looper dispatches by reading the ">>>>> Dispatching to" and "<<<<< Finished
 * to" lines the Looper sends to its message-logging Printer. A dispatch longer than
 * thresholdMillis is reported at its finish through the monitor thread, unless LooperMonitor's
 * periodic poll through getElapsed already reported it while it ran; reportedTime equal to
 * startTime marks that case.
 */
package com.bridera.locker;

import android.os.Looper;
import android.util.Printer;

import java.lang.ref.WeakReference;

public class DispatchTimePrinter implements Printer {

    /**
     * Static, so shared by every printer; this class only sets them to true, and
     * LooperMonitor.execute polls only once both are set.
     */
    public static boolean dispatching = false;
    public static boolean finished = false;
    public int thresholdMillis = 3000;
    public long startTime = -1;
    public long reportedTime = -1;

    private LooperMonitor monitor;
    private WeakReference<Looper> looperRef;
    public String message;
    private final String dispatchPrefix = ">>>>> Dispatching to";
    private final String finishPrefix = "<<<<< Finished to";

    public DispatchTimePrinter(LooperMonitor monitor,
                               WeakReference<Looper> looperRef) {
        this.monitor = monitor;
        this.looperRef = looperRef;
    }

    @Override
    public void println(String x) {
        if (x.startsWith(dispatchPrefix)) {
            startTime = System.currentTimeMillis();
            reportedTime = -1;
            dispatching = true;
            message = x;
        } else if (x.startsWith(finishPrefix)) {
            finished = true;
            final long elapsed = System.currentTimeMillis() - startTime;
            if (reportedTime == -1 && elapsed > thresholdMillis) {
                final Looper looper = looperRef.get();
                if (looper != null) {
                    // Copied because the next dispatch overwrites the message field, possibly
                    // before the posted runnable runs.
                    final String slowMessage = message;
                    monitor.manager.post(new Runnable() {
                        @Override
                        public void run() {
                            monitor.notifyListeners(looper, elapsed, thresholdMillis, null, slowMessage);
                        }
                    });
                }
            }
            // 一次消息循环已结束,重置标量
            startTime = -1;
            reportedTime = -1;
        }
    }

    public long getElapsed() {
        // Returns -1 unless a dispatch is running and not yet reported; 3500 ms into such a
        // dispatch it returns 3500.
        if (startTime != -1 && dispatching && finished && reportedTime != startTime) {
            return System.currentTimeMillis() - startTime;
        }
        return -1;
    }
}
