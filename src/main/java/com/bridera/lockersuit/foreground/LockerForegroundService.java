/*
 * Bound service hosting the foreground half of the locker. The background process binds to it,
 * registers its own binder, then drives it through the ForegroundService interface. Every binder
 * call except sendCommand becomes a message on msgHandler, so initialisation, broadcast handling,
 * death linking and exit run one at a time on that handler's thread. sendCommand is dispatched on
 * the calling thread instead. When the background binder dies, the service asks LockerBGService to
 * rebind. A stop request only sets dieRequested, and the process exits on the next unbind, or at
 * once on a force quit with no background registered.
 */
package com.bridera.lockersuit.foreground;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.bridera.locker.AdRequestUrlBuilder;
import com.bridera.locker.ContextConfig;
import com.bridera.locker.ForegroundService;
import com.bridera.locker.IBackgroundService;
import com.bridera.locker.Logger;
import com.bridera.locker.AppLogger;
import com.bridera.locker.LooperMonitor;
import com.bridera.locker.MemoryMonitor;
import com.bridera.locker.MonitorManager;
import com.bridera.locker.SdkBootstrap;
import com.bridera.locker.ThreadPoolManager;
import com.bridera.locker.UserActionManager;
import com.bridera.lockerexternal.component.AdUnit;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.background.AdConfig;
import com.bridera.lockersuit.background.LockerBGService;
import com.bridera.lockersuit.ui.UiInitializer;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.JunkPrefs;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.visualad.VisualAdBuilder;

import java.io.File;

public class LockerForegroundService extends Service implements IBinder.DeathRecipient {

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is stored only when nothing set it earlier, so an existing value
        // is kept.
        if (GlobalConfig.getContext() == null) {
            GlobalConfig.setContext(getApplicationContext());
        }
        commandDispatcher = new CommandDispatcher(this);
        broadcastHandler = new ForegroundBroadcastHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The same stub instance is returned to every binding client.
        return foregroundBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind for later binds. The process exits here
        // (message 2) only after a stop request or force quit has set dieRequested.
        if (dieRequested) {
            msgHandler.sendEmptyMessage(2);
        }
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any intent with an action returns START_NOT_STICKY, so the system does not recreate the
        // service after killing it, and only the force-quit action does more. A null intent or
        // action falls back to the default Service result.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("com.bridera.lockersuit.bg.FOREGROUND_FORCE_QUIT")) {
                forceQuit();
            }
            return START_NOT_STICKY;
        } else {
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * Binder calls arrive on binder threads. Each method but sendCommand hands its work to
     * msgHandler by code: 3 links to death, 0 initialises, 1 handles a broadcast.
     */
    private ForegroundService.Stub foregroundBinder = new ForegroundService.Stub() {

        @Override
        public void registerCallback(IBinder bgBinder) throws RemoteException {
            AppLogger.log("rjh", "registerBackgroundService");
            // The background binder is kept here for death linking and stop. It is also handed to
            // ForegroundBinderProxy, through which foreground code sends commands to the
            // background.
            bgService = IBackgroundService.IBackgroundServiceStub
                    .asInterface(bgBinder);
            ForegroundBinderProxy.getInstance().setBackgroundBinder(bgService);
            msgHandler.sendEmptyMessage(3);
        }

        @Override
        public void display(AdUnit unit) throws RemoteException {
            AppLogger.log("rjh", "initForegroundService");
            // Only queues message 0. The handler skips initialisation while
            // GlobalConfig.sInitSuccess is true.
            msgHandler.sendEmptyMessage(0);
        }

        @Override
        public void start(Intent intent) throws RemoteException {
            AppLogger.log("rjh", "notifyIncomingBroadcast");
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = intent;
            msgHandler.sendMessage(msg);
        }

        @Override
        public void stop() throws RemoteException {
            AppLogger.log("rjh", "requestForegroundDie");
            // The flag is set on the handler thread, after any messages already queued. Nothing
            // exits until a later onUnbind sees it.
            msgHandler.post(new Runnable() {

                @Override
                public void run() {
                    dieRequested = true;
                }
            });
        }

        @Override
        public void sendCommand(int cmdId, Bundle inBundle, Bundle outBundle,
                                IBinder callBack) throws RemoteException {
            long time = System.currentTimeMillis();
            // Runs on the calling binder thread rather than msgHandler. Handlers therefore run off
            // the main thread, unless the call came from this process's main thread, which is the
            // only case the Looper check below catches.
            commandDispatcher.dispatch(cmdId, inBundle, outBundle, callBack);
            AppLogger.log("trace", "command: " + cmdId + " hold time : " + (System.currentTimeMillis() - time));
            // Slow commands on the main thread are traced to a file
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // For example, a command taking 150 ms on the main thread is appended to
                // trace_hole_time_fore.txt as its id and duration when tracing is enabled.
                if (System.currentTimeMillis() - time > 100) {
                    if (Logger.isTraceEnabled()) {
                        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "trace_hole_time_fore.txt");
                        Logger.writeToFile(file, cmdId + "\t\t\t" + (System.currentTimeMillis() - time) + "\n");
                    }
                }
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the service.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (!GlobalConfig.sInitSuccess) {
                        GlobalConfig.fgInit(getApplicationContext());
                        initForeground();
                    }
                    break;
                case 2:
                    DeviceUtils.exitApp();
                    break;
                case 3:
                    if (bgService != null) {
                        try {
                            // Registers this service so binderDied fires when the background
                            // process dies. A RemoteException means the binder was already dead;
                            // it is only printed, so no rebind is requested in that case.
                            bgService.asBinder().linkToDeath(
                                    LockerForegroundService.this, 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    Intent intent = (Intent) msg.obj;
                    if (intent != null) {
                        broadcastHandler.processBroadcast(intent);
                    }
                    break;
                case 4:
                    // Reaction to binderDied. Starting LockerBGService with the rebind action asks
                    // it to bind again.
                    Intent i = new Intent(LockerForegroundService.this,
                            LockerBGService.class);
                    i.setAction("com.bridera.lockersuit.bg.REQUEST_BACKGROUND_REBIND");
                    startService(i);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by a stop request or forceQuit. onUnbind reads it to decide whether to exit the process.
     */
    private boolean dieRequested = false;
    private IBackgroundService bgService;
    private ForegroundBroadcastHandler broadcastHandler;
    private CommandDispatcher commandDispatcher;

    private void initForeground() {
        VisualAdBuilder builder = new VisualAdBuilder(getApplicationContext());
        builder.setSceneType(1);
        builder.setTriggerType(1);
        builder.setCacheSize(5);
        builder.build();
        Logger.info("LockerBgService", "initForeground video finish");
        ContextConfig contextConfig = GlobalConfig
                .createContextConfig(getApplicationContext());
        UserActionManager.init(getApplicationContext(), false);
        UserActionManager.addProduct(contextConfig);
        SdkBootstrap.initWithChannel(getApplicationContext(),
                GlobalConfig.getChannel(getApplicationContext()), !AdConfig.isBaiduSwitchOn(this), AdConfig.getBaiduIds(this));
        // Written only while the stored value is 0, so later initialisations keep the first launch
        // time.
        if (JunkPrefs.getInstance(getApplicationContext()).getFirstLaunchTime() == 0) {
            JunkPrefs.getInstance(getApplicationContext()).setFirstLaunchTime(System.currentTimeMillis());
        }
        int versionCode = getAppVersionCode();
        saveVersionCode(versionCode);
        // Each lookup is a synchronous call into the background with command 7. It yields null on
        // RemoteException. It also yields null when no background binder is registered, because
        // the proxy then never fills outBundle.
        AdRequestUrlBuilder.countryCodeProvider = new AdRequestUrlBuilder.CountryCodeProvider() {

            @Override
            public String getCountryCode() {
                // The country code is fetched from the background process
                try {
                    Bundle inBundle = new Bundle();
                    Bundle outBundle = new Bundle();
                    ForegroundBinderProxy.getInstance().start(
                            7,
                            inBundle, outBundle, null);
                    return outBundle
                            .getString("BUNDLE_KEY_GET_COUNTROY_CODE");
                } catch (RemoteException e) {
                    return null;
                }
            }
        };

        initPerformanceMonitor();
        UiInitializer.init();
    }

    private int getAppVersionCode() {
        int versionCode;
        try {
            // If the package cannot be found, the version code falls back to 1.
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = 1;
        }
        return versionCode;
    }

    private void saveVersionCode(int cur) {
        // An upgrade is flagged only when the stored code is lower, e.g. stored 12 and current 13.
        // A downgrade (stored 13, current 12) only overwrites the stored code, and an equal code
        // writes nothing.
        int previous = JunkPrefs.getInstance(this).getSavedVersionCode();
        if (previous < cur) {
            JunkPrefs.getInstance(this).setVersionUpgraded(true);
        }
        if (previous != cur) {
            JunkPrefs.getInstance(this).setSavedVersionCode(cur);
        }
    }

    private void forceQuit() {
        // The thread pool is shut down first. With a background binder registered, the background
        // is told to stop, and exit waits for its unbind, which sees dieRequested. Without one,
        // message 2 exits right away.
        try {
            ThreadPoolManager.getInstance().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dieRequested = true;
        if (bgService != null) {
            try {
                bgService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            msgHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void binderDied() {
        // Called on a binder thread, so the rebind request is posted to msgHandler as message 4.
        msgHandler.sendEmptyMessage(4);
    }

    private void initPerformanceMonitor() {
        Logger.debug("LockerForegroundService", "initPerformanceMonitor");
        MonitorManager monitorManager = new MonitorManager(getApplicationContext());
        monitorManager.setLooperMonitoring(true, new LooperMonitor.LooperListener() {
            @Override
            public void onDispatchSlow(Looper looper, long useTime, int slow, String stack, String extra) {
                Logger.warn("LockerForegroundService", "looper: " + looper.hashCode() + " useTime:" + useTime
                        + " maxTime:" + slow + " end: " + (stack != null) + " " + extra);
                // Slow dispatches are always logged, but a stat is reported only when a stack was
                // captured.
                if(stack != null) {
                    Logger.warn("LockerForegroundService", "looper stack: " + stack);
                    StatReporter.reportText(397593, (String) null, false);
                }
            }
        });

        monitorManager.setMemoryMonitoring(true, new MemoryMonitor.MemoryListener() {
            @Override
            public void onMemoryDangerLow(long percentage, long max, long used) {
                Logger.warn("LockerForegroundService", "onMemoryDangerLow percentage:" + percentage + " max:" + max + " used:" + used);
            }

            @Override
            public void onMemoryDangerMiddle(long percentage, long max, long used) {
                Logger.warn("LockerForegroundService", "onMemoryDangerMiddle percentage:" + percentage + " max:" + max + " used:" + used);
            }

            @Override
            public void onMemoryDangerHigh(long percentage, long max, long used) {
                Logger.warn("LockerForegroundService", "onMemoryDangerHigh percentage:" + percentage + " max:" + max + " used:" + used);
                // Only the high memory level reports a stat; the low and middle levels only log.
                StatReporter.reportText(397592, (String) null, false);
            }
        });
        monitorManager.start();
    }

}
