/*
 * Provides the monitor thread: attachLooper puts a Handler on the given looper and starts a
 * self-rescheduling message that calls MonitorManager.checkMonitors every DELAY_MILLIS.
 */
package com.bridera.locker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class MonitorHandlerThread extends HandlerThread {

    private boolean stopped = false;
    private MonitorManager callback;
    public Handler handler;
    public static int DELAY_MILLIS = 2500;

    public MonitorHandlerThread(String name, MonitorManager callback) {
        super(name);
        this.callback = callback;
    }

    public void attachLooper(Looper looper) {
        if (looper != null) {
            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1: {
                            callback.checkMonitors();
                            if (!stopped) {
                                // Rescheduling after each check makes the period 2500 ms plus the
                                // time checkMonitors takes, with the first check 2500 ms after
                                // attach.
                                handler.sendEmptyMessageDelayed(1, DELAY_MILLIS);
                            }
                            break;
                        }
                    }
                }
            };
            handler.sendEmptyMessageDelayed(1, DELAY_MILLIS);
        }
    }

}
