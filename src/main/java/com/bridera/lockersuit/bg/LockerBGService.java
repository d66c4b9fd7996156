/*
 * Runs the locker's long-lived background work: broadcast receivers, repeating alarms, an observer
 * on the notification-listener setting, and bindings to a root shell service and the host's
 * notification service. onCreate sets the global context, starts call-state monitoring, registers
 * the observer and builds the three alarm PendingIntents that startBackgroundWork later schedules
 * and stopBackgroundWork cancels. onStartCommand works by action string: INIT starts the work
 * once, DEINIT stops it, and while the locker is enabled other actions go to the foreground
 * connector, the junk scanner or notification handling. onDestroy removes the observer, unbinds
 * the connector and stops the work.
 */
package com.bridera.lockersuit.bg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.kingroot.evviro.service.RootService;
import com.bridera.locker.ChannelConfig;
import com.bridera.locker.JunkScanManager;
import com.bridera.locker.Logger;
import com.bridera.locker.ReportChannel;
import com.bridera.locker.ReportFilter;
import com.bridera.locker.UserActionManager;
import com.bridera.locker.WeatherManager;
import com.bridera.lockersuit.BgTimerReceiver;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.LockerStatus;
import com.bridera.lockersuit.MainThreadWatchDog;
import com.bridera.lockersuit.WireChangedBroadcastReceiver;
import com.bridera.lockersuit.notification.NotificationInfo;
import com.bridera.lockersuit.notification.NotificationServiceConnection;
import com.bridera.lockersuit.process.CommonStatusChangeReceiver;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.AppConfig;
import com.bridera.lockersuit.utils.CommonUtils;
import com.bridera.lockersuit.utils.IntValueHolder;
import com.bridera.lockersuit.utils.SdkVersion;
import com.bridera.lockersuit.utils.WallpaperUtils;

import java.util.Calendar;

public class LockerBGService extends Service implements ServiceConnection {
    /**
     * Set by INIT and cleared by DEINIT so receivers, alarms and bindings are set up at most once
     * at a time.
     */
    private boolean initialized = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so clients reach this service only by starting it with intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills the global context only when nothing has set it yet.
        if (GlobalConfig.getContext() == null) {
            GlobalConfig.setContext(getApplicationContext());
        }
        CallStateMonitor.startListening(getApplicationContext());

        registerNotificationObserver();
        
        
        
        // stateReportIntent and updateNewsIntent share request code 0 but differ in action, so
        // they stay distinct PendingIntents; FLAG_UPDATE_CURRENT reuses an existing match.
        stateReportIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.bridera.lockersuit.bg.STATE_REPORT"), PendingIntent.FLAG_UPDATE_CURRENT);
        junkScanIntent = PendingIntent.getBroadcast(this, 100, new Intent("com.bridera.lockersuit.bg.ACTION_JUNK_SCAN_TIMER"), PendingIntent.FLAG_UPDATE_CURRENT);
        updateNewsIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.bridera.lockersuit.bg.NOTIFY_UPDATE_NEWS"), PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    private BgTimerReceiver timerReceiver = new BgTimerReceiver();
    private WireChangedBroadcastReceiver wireChangedReceiver = new WireChangedBroadcastReceiver();
    private CommonStatusChangeReceiver commonStatusReceiver = new CommonStatusChangeReceiver();
    
    /**
     * The Handler binds to the thread that builds the service, the main thread, so onChange runs
     * there.
     */
    private ContentObserver notificationListenerObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Runs on any change to the enabled listener list; only a change that leaves this app
            // with access triggers the grant handling.
            if (CommonUtils.hasNotificationAccess(LockerBGService.this)) {
                CommonUtils.onNotificationAccessGranted();
            }
        }
    };
    
    
    private void registerNotificationObserver() {
        // false watches only this exact setting URI, not descendants.
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor("enabled_notification_listeners"), false,
                notificationListenerObserver);
    }

    private void unregisterNotificationObserver() {
        getContentResolver().unregisterContentObserver(notificationListenerObserver);
    }

    @Override
    public void onDestroy() {
        unregisterNotificationObserver();
        // The foreground connector is unbound before the background work is stopped.
        ForegroundServiceConnector.getInstance(this).unbind();
        stopBackgroundWork();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or action returns the default start mode without doing anything.
        if (intent == null || intent.getAction() == null) {
            Logger.d("LockerBGService", "LockerBGService intent null: ");
            return super.onStartCommand(intent, flags, startId);
        } else {
            Logger.d("bgdebug", "intent.getAction(): " + intent.getAction());
        }
        String action = intent.getAction();
        Logger.info("LockerBGService", "intent:" + intent.getAction());
        if (action.equals("com.bridera.lockersuit.bg.INIT_BG_SERVICE")) {
            if (!initialized) {
                startBackgroundWork();
                initialized = true;
            }
        } else if (action.equals("com.bridera.lockersuit.bg.DEINIT_BG_SERVICE")) {
            if (initialized) {
                stopBackgroundWork();
                initialized = false;
            }
        }
        // Checked after INIT and DEINIT so those still work while the locker is disabled; every
        // later action is ignored when disabled.
        if (!LockerStatus.getInstance().isLockerEnabled(GlobalConfig.getHostContext())){
            return super.onStartCommand(intent, flags, startId);
        }
        if (action.equals("com.bridera.lockersuit.bg.START_FLOAT_LOCKER") || action.equals("com.bridera.lockersuit.bg.START_SETTINGS")
                || action.equals("com.bridera.lockersuit.bg.START_PREVIEW")) {
            try {
                Logger.d("bgdebug", "ForegroundProxy#notifyIncomingBroadcast");
                // The three launch actions are forwarded as the whole intent; a RemoteException is
                // only printed.
                ForegroundServiceConnector.getInstance(this).notifyIncomingBroadcast(intent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else if ("com.bridera.lockersuit.bg.ACTION_JUNK_SCAN_TIMER".equals(action)) {
            JunkScanManager.getInstance().startSilentScan();
        }else if("com.bridera.lockersuit.bg.REQUEST_BACKGROUND_REBIND".equals(action)){
            ForegroundServiceConnector.getInstance(this).connect();
        }else if("com.bridera.lockersuit.bg.HANDLE_HOST_NOTIFI".equals(action)){
            handleHostNotification(intent);
        }else if (intent.getAction().equals("com.bridera.lockersuit.bg.ENABLE_LOCKER")){
            // Empty or missing setting means false, and Boolean.valueOf turns anything but "true"
            // in any case into false.
            boolean switchEnable = false;
            String value = AppConfig.getInstance().getString("allow_locker_power");
            if(!TextUtils.isEmpty(value)){
                switchEnable = Boolean.valueOf(value);
            }
            StatReporter.reportTexts(397527, (String[]) null, switchEnable);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void startBackgroundWork() {
        // The report channel must exist before it is added as a reporter below.
        ReportChannel reportChannel = GlobalConfig.createContextConfig(getApplicationContext());
        WeatherManager.getInstance().requestWeather(null);

        /*-----------------------------操作统计SDK初始化-----------------*/
        UserActionManager.init(getApplicationContext(), true);
        UserActionManager.addReporter(reportChannel);
        // While the locker is disabled every report is skipped except id 397526.
        UserActionManager.setFilter(new ReportFilter() {

            @Override
            public boolean shouldSkip(int reportId) {
                return !LockerStatus.getInstance().isLockerEnabled(GlobalConfig.getHostContext()) && reportId != 397526;
            }
        });
        ChannelConfig.init(getApplicationContext(), GlobalConfig.getChannel(getApplicationContext()));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Battery and power actions appear in both filters, so both receivers get them.
        registerReceiver(wireChangedReceiver, intentFilter);
        
        
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter1.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter1.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        intentFilter1.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter1.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter1.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(commonStatusReceiver, intentFilter1);
        
        registerTimerAlarms();
        // The wallpaper fetch starts only when no saved copy exists.
        if (!WallpaperUtils.hasSavedWallpaper(this)) {
            WallpaperUtils.startObtainService(this);
        }
        // -1 means unset; it is seeded from the current screen state, 1 when on and 0 when off.
        if (IntValueHolder.getValue() == -1) {
            if(CommonUtils.isScreenOn2(this)){
                IntValueHolder.setValue(1);
            }else{
                IntValueHolder.setValue(0);
            }
        }
        
        GlobalConfig.RootRequestInterface rootRequestInterface = GlobalConfig.getRootRequestInterface();
        if(rootRequestInterface != null){
            // The root request result is ignored.
            rootRequestInterface.requestRoot(new GlobalConfig.RootRequestCallback() {
                
                @Override
                public void onResult(boolean result) {
                }
            });
        }
        
        if (GlobalConfig.isDebuggable(getApplicationContext())) {
            // The watchdog also needs its enabled flag set, or start returns at once.
            MainThreadWatchDog.start();
        }
        
        if(SdkVersion.getSdkInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            // Binds by explicit component in the host's package; reached only on API 18 and up.
            notificationIntent.setComponent(new ComponentName(GlobalConfig.getHostContext().getPackageName(), "com.bridera.pluginmaster.host.notify.NotificationHostServerService"));
            bindService(notificationIntent, new NotificationServiceConnection(this), BIND_AUTO_CREATE);
        }
        
        bindRootShellService();
        
        boolean switchEnable = false;
        String value = AppConfig.getInstance().getString("allow_locker_power");
        if(!TextUtils.isEmpty(value)){
            switchEnable = Boolean.valueOf(value);
        }
        StatReporter.reportTexts(397527, (String[]) null, switchEnable);
        
    }

    private void stopBackgroundWork() {
        // One try covers all three calls, so an exception from an earlier unregister skips the
        // later ones.
        try {
            unregisterReceiver(timerReceiver);
            unregisterReceiver(wireChangedReceiver);
            unregisterReceiver(commonStatusReceiver);
        } catch (Exception e) {
            // if broadcast was not registered, do nothing
        }
        // cancel all the alarms
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Cancel matches the PendingIntents built in onCreate, so this works even if no alarm was
        // set.
        alarmManager.cancel(stateReportIntent);
        alarmManager.cancel(junkScanIntent);
        alarmManager.cancel(updateNewsIntent);
        unbindRootShellService();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The wrapped interface goes to RootHelper, and root is requested right away.
        rootShellService = RootService.Stub.asInterface(service);
        RootHelper.setKingRootService(rootShellService);
        RootHelper.requestRoot();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        rootShellService = null;
    }

    /**
     * Set on connect and cleared on disconnect; RootHelper gets the same value on connect and null
     * on unbind.
     */
    private RootService rootShellService;



    private void bindRootShellService() {
        // Bound by explicit component in another package; if that package is absent the bind fails
        // and onServiceConnected never runs.
        ComponentName rootShellServiceName = new ComponentName("com.kingroot.evviro",
                "com.kingroot.evviro.service.RootShellService");
        Intent bindIntent = new Intent();
        bindIntent.setComponent(rootShellServiceName);
        bindService(bindIntent, this, BIND_AUTO_CREATE);
    }
    
    private void unbindRootShellService() {
        try {
            // unbindService throws IllegalArgumentException when nothing is bound.
            unbindService(this);
        } catch (IllegalArgumentException e) {
            // if service was not bound, do nothing
        }
        RootHelper.setKingRootService(null);
    }

    private PendingIntent stateReportIntent;
    private PendingIntent junkScanIntent;
    private PendingIntent updateNewsIntent;

    private void registerTimerAlarms() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bridera.lockersuit.bg.STATE_REPORT");
        intentFilter.addAction("com.bridera.lockersuit.bg.ACTION_JUNK_SCAN_TIMER");
        intentFilter.addAction("com.bridera.lockersuit.bg.NOTIFY_UPDATE_NEWS");
        registerReceiver(timerReceiver, intentFilter);

        AlarmManager timerManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // register for repeating alarm per hour
        timerManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60 * 60 * 1000, stateReportIntent);
        Calendar calendar = Calendar.getInstance();
        // Targets tomorrow at 02:00:00 local time even when started before 2 AM, e.g. a start on
        // the 9th at 01:30 gives the 10th at 02:00; milliseconds keep their current value.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 2);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // 每天早上2点开始扫描
        AlarmManager junkScanManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC rather than RTC_WAKEUP, so a sleeping device gets the scan at its next wake; it
        // repeats every 86400000 ms.
        junkScanManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 1000 * 60 * 60 * 24, junkScanIntent);
    }

    private void handleHostNotification(Intent intent) {
        // notifi_oper_type must be present, since equals is called on it.
        String operType = (String) intent.getCharSequenceExtra("notifi_oper_type");
        CommonUtils.log("LockerBGService", "Notifi operType: "+operType);
        if (operType.equals("post_notifi")) {
            StatusBarNotification notifi = (StatusBarNotification) intent.getParcelableExtra("notifi_data");
            NotificationInfo info = null;
            try {
                // A null parse result only logs and returns; nothing is dispatched.
                info = CommonUtils.parseNotification(this, notifi);
                if(info == null){
                    CommonUtils.log("LockerBGService", "info is null");
                    return;
                }
                Bundle para = new Bundle();
                para.putParcelable("msg_info", info);
                Bundle result = new Bundle();
                CommonUtils.log("LockerBGService", "ForegroundProxy exist: "+ForegroundServiceConnector.getInstance(this));
                // The parsed notification goes to the foreground side as command 2001 under
                // "msg_info"; the result Bundle is not read afterwards.
                ForegroundServiceConnector.getInstance(this).dispatchCommand(2001, para, result, null);
            } catch (Exception e) {
                CommonUtils.log("LockerBGService", "extract error");
                e.printStackTrace();
            }
            CommonUtils.log("LockerBGService", "info: "+info);
        }else if(operType.equals("remove_notifi")){
            StatusBarNotification notifi = (StatusBarNotification) intent.getParcelableExtra("notifi_data");
            // The key joins package, user, id and tag as strings, e.g. package "a.b", id 5 and a
            // null tag give "a.b" + user + "5" + "null".
            String mNotificationKey = notifi.getPackageName() + notifi.getUser() + notifi.getId() + notifi.getTag();
            Bundle para = new Bundle();
            para.putCharSequence("sbn_key", mNotificationKey);
            Bundle result = new Bundle();
            try {
                // The removal goes out as command 2002 with the key under "sbn_key".
                ForegroundServiceConnector.getInstance(this).dispatchCommand(2002, para, result, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
