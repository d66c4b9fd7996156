/*
 * Singleton that forwards foreground-side commands to the background service's binder. That binder
 * arrives through setBackgroundBinder when the background registers with LockerForegroundService.
 * Until then, start and stop do nothing, so earlier commands are lost and their outBundle is never
 * filled. Each forwarded start call is timed and logged. Slow calls made on the main thread are
 * also written to a trace file when tracing is enabled.
 */
package com.bridera.lockersuit.foreground;

import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.bridera.locker.AppLogger;
import com.bridera.locker.IBackgroundService;
import com.bridera.locker.Logger;

import java.io.File;

public class ForegroundBinderProxy extends IBackgroundService.IBackgroundServiceStub {


    private IBackgroundService backgroundBinder;
    private static ForegroundBinderProxy instance;

    private ForegroundBinderProxy() {
    }

    /**
     * The lock is taken only while instance is still null, and the second check inside it stops
     * two threads from each creating one.
     */
    public static ForegroundBinderProxy getInstance() {
        if(instance == null) {
            synchronized (ForegroundBinderProxy.class) {
                if(instance == null)
                instance = new ForegroundBinderProxy();

            }
        }
        return instance;
    }

    public void setBackgroundBinder(IBackgroundService binder) {
        this.backgroundBinder = binder;
    }

    @Override
    public void start(int cmdId, Bundle inBundle, Bundle outBundle,
                          IBinder callBack) throws RemoteException {
        if (backgroundBinder != null){
            long time = System.currentTimeMillis();
            // A null outBundle is replaced so the background always gets a Bundle to write into.
            // The replacement is local, so a caller that passed null cannot read any result.
            if(outBundle == null) {
                outBundle = new Bundle();
            }
            backgroundBinder.start(cmdId, inBundle, outBundle, callBack);
            AppLogger.log("trace", "command: " + cmdId + " hold time : " + (System.currentTimeMillis() - time));
            // Slow calls into the background process made on the main thread are traced to a file
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Elapsed time is measured again here, so it includes the logging above. For
                // example, a 120 ms call on the main thread is appended to trace_hole_time_bg.txt
                // on external storage when tracing is on.
                if (System.currentTimeMillis() - time > 100) {
                    if (Logger.isTraceEnabled()) {
                        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "trace_hole_time_bg.txt");
                        Logger.writeToFile(file, "trace time hold foretobg: " + cmdId + "\t\t\t" + (System.currentTimeMillis() - time) + "\n");
                    }
                }
            }
        }
    }

    @Override
    public void stop() throws RemoteException {
        if (backgroundBinder != null) {
            backgroundBinder.stop();
        }
    }

}
