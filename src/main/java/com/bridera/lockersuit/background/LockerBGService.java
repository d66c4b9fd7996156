/*
 * Long-running background service of the locker. onCreate starts the call-state listener, observes
 * the enabled notification listeners setting and builds the PendingIntents for its timers.
 * onStartCommand runs initBackground once on INIT and releases receivers and alarms on DEINIT;
 * only while the locker switch is on does it handle the other actions: UI actions forwarded to the
 * foreground through ForegroundProxy, timer actions, rebind requests, and host notifications
 * turned into commands 2001 and 2002. initBackground starts weather, ads, reporting, receivers,
 * alarms, the foreground bind, the notification-host bind and the root-shell bind. The service is
 * itself the ServiceConnection of the root-shell bind and hands that binder to RootAccess.
 */
package com.bridera.lockersuit.background;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.bridera.locker.AppLogger;
import com.bridera.locker.BingNewsManager;
import com.bridera.locker.ContextConfig;
import com.bridera.locker.JunkScanManager;
import com.bridera.locker.Logger;
import com.bridera.locker.ModuleInitializer;
import com.bridera.locker.NotificationServiceConnection;
import com.bridera.locker.ReportFilter;
import com.bridera.locker.RequestManager;
import com.bridera.locker.SdkBootstrap;
import com.bridera.locker.ThreadPoolManager;
import com.bridera.locker.UserActionManager;
import com.bridera.locker.YahooWeatherManager;
import com.bridera.lockerexternal.component.ExternalCallback;
import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockerexternal.component.RootOperationInterface;
import com.bridera.lockerexternal.component.RootRequestInterface;
import com.bridera.lockersuit.BgTimerReceiver;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.LockerSwitch;
import com.bridera.lockersuit.WireChangedBroadcastReceiver;
import com.bridera.lockersuit.eventcenter.model.BingNews;
import com.bridera.lockersuit.process.CommonStatusChangeReceiver;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.LockerFiles;
import com.bridera.lockersuit.utils.SdkVersion;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.SwitchState;
import com.bridera.lockersuit.utils.VersionReporter;
import com.bridera.lockersuit.utils.WallpaperUtils;
import com.bridera.lockersuit.visualad.AdUtils;
import com.bridera.lockersuit.visualad.SdkContext;
import com.bridera.lockersuit.visualad.VisualAdManager;

import java.util.Calendar;

public class LockerBGService extends Service implements ServiceConnection {
	/**
	 * Timer PendingIntents are created once in onCreate so registerAlarms and releaseBgResources
	 * set and cancel the same broadcasts.
	 */
	private PendingIntent stateReportIntent;
	private PendingIntent junkScanTimerIntent;
	private PendingIntent videoAdTimerIntent;
	/**
	 * Makes INIT and DEINIT idempotent: a second INIT while initialized does nothing, and DEINIT
	 * before INIT does nothing.
	 */
	private boolean initialized = false;
	/**
	 * Registered in registerAlarms for the timer actions; the other two receivers are registered
	 * in initBackground.
	 */
	private BgTimerReceiver bgTimerReceiver = new BgTimerReceiver();
	private WireChangedBroadcastReceiver wireChangedReceiver = new WireChangedBroadcastReceiver();
	private CommonStatusChangeReceiver commonStatusReceiver = new CommonStatusChangeReceiver();
	private PendingIntent newsUpdateIntent;
	private PendingIntent specialNotifyIntent;
	private com.kingroot.evviro.service.c rootShellService;
	/**
	 * The handler is created on the thread constructing the service; once notification access is
	 * granted, any change to the setting resets the guide count.
	 */
	private ContentObserver notificationListenerObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			if (DeviceUtils.isNotificationPermissionGranted(LockerBGService.this)) {
				DeviceUtils.resetGuideCount();
			}
		}
	};

	private void registerListenerObserver() {
		if (getContentResolver() != null) {
			// notifyForDescendants is false, so only changes to this exact setting URI are
			// reported.
			getContentResolver().registerContentObserver(Settings.Secure.getUriFor("enabled_notification_listeners"), false, notificationListenerObserver);
		}
	}

	private void unregisterListenerObserver() {
		if (getContentResolver() != null) {
			getContentResolver().unregisterContentObserver(notificationListenerObserver);
		}
	}

	public IBinder onBind(Intent arg0) {
		// Binding is not supported; bind requests get a null binder.
		return null;
	}

	public void onCreate() {
		super.onCreate();
		// Only fills in the global context when nothing has set it yet, keeping an existing one.
		if (GlobalConfig.getContext() == null) {
			GlobalConfig.setContext(getApplicationContext());
		}

		CallStateMonitor.startCallStateListener(getApplicationContext());

		registerListenerObserver();

		// 需要每小时报告状态
		stateReportIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.bridera.lockersuit.bg.STATE_REPORT"), PendingIntent.FLAG_UPDATE_CURRENT);

		// 生成清理扫描定时器 ACTION
		junkScanTimerIntent = PendingIntent.getBroadcast(this, 100, new Intent("com.bridera.lockersuit.bg.ACTION_JUNK_SCAN_TIMER"), PendingIntent.FLAG_UPDATE_CURRENT);

		// Request code 0 is shared with the state report and special notify intents; they stay
		// distinct because PendingIntent matching compares the actions, which differ.
		newsUpdateIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.bridera.lockersuit.bg.NOTIFY_UPDATE_NEWS"), PendingIntent.FLAG_UPDATE_CURRENT);

		specialNotifyIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.bridera.lockersuit.bg.ACTION_NOTIFY_SPECIAL"), PendingIntent.FLAG_UPDATE_CURRENT);

		// Exists only when ads are enabled; the later arm and cancel calls check the same flag.
		if (AdUtils.enabled) {
			videoAdTimerIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.bridera.lockersuit.bg.ACTION_VIDEO_AD_TIMER"), PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}

	public void onDestroy() {
		unregisterListenerObserver();
		ForegroundProxy.getInstance(this).unbindForegroundService();
		// Also runs when the service was never initialized; see releaseBgResources for how
		// unregistered receivers are handled.
		releaseBgResources();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Intents that are null or carry no action are logged and otherwise ignored.
		if (intent == null || intent.getAction() == null) {
			Logger.warn("LockerBGService", "LockerBGService intent null: ");
			return super.onStartCommand(intent, flags, startId);
		}
		String action = intent.getAction();
		Logger.info("LockerBGService", "intent:" + intent.getAction());
		if (action.equals("com.bridera.lockersuit.bg.INIT_BG_SERVICE")) {
			if (!initialized) {
				initBackground();
				initialized = true;
			}
		} else if (action.equals("com.bridera.lockersuit.bg.DEINIT_BG_SERVICE")) {
			if (initialized) {
				releaseBgResources();
				initialized = false;
			}
		}

		// Everything below needs the locker switch on; INIT and DEINIT above are handled
		// regardless.
		if (!LockerSwitch.getInstance().isLockerOn(GlobalConfig.getHostContext())) {
			return super.onStartCommand(intent, flags, startId);
		}
		if (action.equals("com.bridera.lockersuit.bg.START_FLOAT_LOCKER") || action.equals("com.bridera.lockersuit.bg.ACTION_OPEN_WEATHER_DETAIL")
				|| action.equals("com.bridera.lockersuit.bg.START_SETTINGS") || action.equals("com.bridera.lockersuit.bg.START_PREVIEW")) {
			try {
				// UI actions go to the foreground service; while it is not connected they are
				// queued and a bind is started.
				ForegroundProxy.getInstance(this).forwardIntent(intent);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if ("com.bridera.lockersuit.bg.ACTION_JUNK_SCAN_TIMER".equals(action)) {
			// enjoy junk scan timer alarm!.
			JunkScanManager.getInstance().startSilentScan();
		} else if ("com.bridera.lockersuit.bg.REQUEST_BACKGROUND_REBIND".equals(action)) {
			ForegroundProxy.getInstance(this).bindForegroundService();
		} else if ("com.bridera.lockersuit.bg.HANDLE_HOST_NOTIFI".equals(action)) {
			handleHostNotification(intent);
		} else if ("com.bridera.lockersuit.bg.ACTION_START_SPECIAL_NOTIFY".equals(action)) {
			YahooWeatherManager.getInstance().notifyIfNeeded(this);
		} else if (intent.getAction().equals("com.bridera.lockersuit.bg.ENABLE_LOCKER")) {
			String configPower = LockerFiles.getInstance().getConfig("allow_locker_power");
			// A missing or empty config counts as false; Boolean.valueOf is true only for "true"
			// in any case, so "TRUE" gives true and "yes" false.
			boolean allowPower = TextUtils.isEmpty(configPower) ? false : Boolean.valueOf(configPower);
			StatReporter.reportFlag(397527, allowPower);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void initBackground() {
		// This config feeds the first product; the second is built from a fresh config with
		// forProduct(66).
		ContextConfig config = GlobalConfig.createContextConfig(getApplicationContext());

		YahooWeatherManager.getInstance().fetchWeather(null);
		if (AdUtils.enabled) {
			SdkContext.VisualAdBuilder visualAdBuilder = new SdkContext.VisualAdBuilder(getApplicationContext());
			visualAdBuilder.setPreCacheStrategy(1);
			visualAdBuilder.setPreCacheNetType(1);
			visualAdBuilder.setCacheDays(5);
			SdkContext sdkContext = visualAdBuilder.build();
			VisualAdManager.getInstance().init(sdkContext);
			Logger.debug("LockerBgService", "initBackground video finish");

		}
		UserActionManager.init(getApplicationContext(), true);
		UserActionManager.addProduct(config);
		UserActionManager.addProduct(GlobalConfig.createContextConfig(getApplicationContext()).forProduct(66));

		// The switch is read inside the filter each time it is asked, so turning the locker off
		// excludes all reports without reinitialising.
		UserActionManager.setFilter(new ReportFilter() {

			@Override
			public boolean isExcluded(int optionId) {
				return !LockerSwitch.getInstance().isLockerOn(GlobalConfig.getHostContext());
			}
		});

		ModuleInitializer.init(getApplicationContext());

		// The third argument is the inverse of AdConfig's switch, passed along with the ids
		// AdConfig supplies.
		SdkBootstrap.initWithChannel(getApplicationContext(), GlobalConfig.getChannel(getApplicationContext()),!AdConfig.isBaiduSwitchOn(this), AdConfig.getBaiduIds(this) );
		// 注册状态监控receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Battery changes are a sticky broadcast, so this receiver gets the current battery state
		// right after registering.
		registerReceiver(wireChangedReceiver, filter);

		IntentFilter configFilter = new IntentFilter();
		configFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		configFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		configFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
		configFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		configFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		configFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		if (AdUtils.enabled) {
			configFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		}
		// Power and battery events reach both receivers; package, wallpaper and (with ads) Wi-Fi
		// changes reach only this one.
		registerReceiver(commonStatusReceiver, configFilter);

		// Alarms are armed before the foreground bind, so the timer receiver is registered by the
		// time the first immediate alarms fire.
		registerAlarms();

		// The foreground side is bound from the start, so that it registers this side's binder
		// and runs its own init (display) before the first page is asked for.
		ForegroundProxy.getInstance(this).bindForegroundService();

		// The wallpaper is saved by a separate service only when none is saved yet.
		if (!WallpaperUtils.hasSavedWallpaper(this)) {
			WallpaperUtils.startObtainService(this);
		}

		// A state of -1 is replaced once with 1 if the screen is interactive, else 0; any other
		// value is kept.
		if (SwitchState.getState() == -1) {
			SwitchState.setState(DeviceUtils.isScreenInteractive(this) ? 1 : 0);
		}

		enableUsageStatsPermission();

		RootRequestInterface rootRequest = GlobalConfig.getRootRequestInterface();
		// The external root request interface gets an empty callback.
		if (rootRequest != null) {
			// 设置外部调用的interface结果回调
			rootRequest.setCallback(new ExternalCallback() {

			});
		}
		if (GlobalConfig.isDebuggable(getApplicationContext())) {
		}

		// On SDK 18 and up, binds a notification service in the host package by class name; the
		// connection object is not kept.
		if (SdkVersion.getSdkInt() >= 18) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(GlobalConfig.getHostContext().getPackageName(), "com.bridera.pluginmaster.host.notify.NotificationHostServerService"));
			bindService(intent, new NotificationServiceConnection(this), Context.BIND_AUTO_CREATE);
		}

		bindRootShell();

		String configPower = LockerFiles.getInstance().getConfig("allow_locker_power");
		boolean allowPower = TextUtils.isEmpty(configPower) ? false : Boolean.valueOf(configPower);
		StatReporter.reportFlag(397527, allowPower);

		// Both run off the main thread: the fetch on the thread pool, the version report after a
		// one-minute sleep.
		fetchBaiduInfo();

		scheduleDelayedTask();
	}

	private void scheduleDelayedTask() {
		// 延迟60秒运行
		new Thread() {
			@Override
			public void run() {
				try {
					// Sleeps a full minute on its own thread; an interrupt skips the version
					// report.
					sleep(60 * 1000);
					VersionReporter.reportVersion();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	private void bindRootShell() {
		try {
			// Binds a service of another package; if it is absent bindService returns false and
			// onServiceConnected never comes, and exceptions thrown by the call are logged.
			ComponentName componentName = new ComponentName("com.kingroot.evviro", "com.kingroot.evviro.service.RootShellService");
			Intent intent = new Intent();
			intent.setComponent(componentName);
			bindService(intent, this, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			AppLogger.logError(e);
		}
	}

	public static void fetchBaiduInfo() {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {

				// Requests a single action id with request type 2; the finish callback does
				// nothing.
				int[] actionIds = new int[] { 40514 };
				RequestManager.getInstance().request(2, actionIds, new RequestManager.RequestCallback() {

					@Override
					public void onFinish() {
					}
				});

			}
		}, "Fetch baidu info");
	}

	private void releaseBgResources() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException; the
		// exception is swallowed, which matters when DEINIT or onDestroy comes before INIT.
		try {
			unregisterReceiver(bgTimerReceiver);
			unregisterReceiver(wireChangedReceiver);
			unregisterReceiver(commonStatusReceiver);
		} catch (Exception e) {
		}

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(stateReportIntent);
		alarmManager.cancel(junkScanTimerIntent);
		alarmManager.cancel(newsUpdateIntent);
		alarmManager.cancel(specialNotifyIntent);
		if (AdUtils.enabled) {
			alarmManager.cancel(videoAdTimerIntent);
		}
	}

	private void registerAlarms() {
		IntentFilter filter = new IntentFilter();
		// 定时进行统计操作
		filter.addAction("com.bridera.lockersuit.bg.STATE_REPORT");
		// 定时进行定时器扫描
		filter.addAction("com.bridera.lockersuit.bg.ACTION_JUNK_SCAN_TIMER");

		filter.addAction("com.bridera.lockersuit.bg.NOTIFY_UPDATE_NEWS");

		// 定时器扫时机包装
		filter.addAction("com.bridera.lockersuit.bg.ACTION_NOTIFY_SPECIAL");

		if (AdUtils.enabled) {
			filter.addAction("com.bridera.lockersuit.bg.ACTION_VIDEO_AD_TIMER");
		}

		registerReceiver(bgTimerReceiver, filter);

		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, stateReportIntent);

		// The first junk scan is at 02:00:00 tomorrow, local time, then every 24 hours with
		// wake-up; set at 15:30 on the 4th, it first fires at 02:00 on the 5th, and even when set
		// at 01:00 it skips that day's 02:00.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 2);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, junkScanTimerIntent);

		// News refresh every 6 hours of elapsed time, starting now, plus an immediate event 4001
		// to the news manager; decided once when the alarms are armed.
		if (BingNews.isNewsSwitchOn()) {
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 6 * AlarmManager.INTERVAL_HOUR, newsUpdateIntent);

			BingNewsManager.getInstance().handleEvent(4001, null, null, null);
		}

		// 定时进行特殊通知包装检查
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_HOUR, specialNotifyIntent);

		if (AdUtils.enabled) {
			// The first video-ad timer fires 600,000 ms (10 minutes) from now, then every 60,000
			// ms (one minute), since INTERVAL_HOUR is 3,600,000 ms; from API 19 repeating alarms
			// are inexact, so actual times may drift.
			long triggerAtMillis = AlarmManager.INTERVAL_HOUR / 6 + System.currentTimeMillis();
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, AlarmManager.INTERVAL_HOUR / 60, videoAdTimerIntent);
		}
	}

	private void enableUsageStatsPermission() {
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				// Runs on a pool thread and, when a root operator is set, only calls
				// isRootAvailable; its return value is not used.
				RootOperationInterface rootOperator = GlobalConfig.getRootOperationInterface();
				if (rootOperator != null) {
					Logger.info("LockerBGService", "enableUsageStatsPermission");
					rootOperator.isRootAvailable();
				}
			}
		}, "enableUsageStatsPermission");
	}

	private void handleHostNotification(Intent intent) {
		// The extra must be present, since equals is called on it directly.
		String operType = (String) intent.getCharSequenceExtra("notifi_oper_type");
		DeviceUtils.log("LockerBGService", "Notifi operType: " + operType);
		if (operType.equals("post_notifi")) {
			StatusBarNotification sbn = (StatusBarNotification) intent.getParcelableExtra("notifi_data");

			NotificationInfo info = null;
			try {
				info = DeviceUtils.parseNotification(this, sbn);

				// An unparsable notification returns early, skipping the final log.
				if (info == null) {
					DeviceUtils.log("LockerBGService", "info is null");

					return;
				}
				Bundle bundle = new Bundle();
				bundle.putParcelable("msg_info", info);
				Bundle outBundle = new Bundle();
				DeviceUtils.log("LockerBGService", "ForegroundProxy exist: " + ForegroundProxy.getInstance(this));
				// Command 2001 carries the parsed info under "msg_info"; with no foreground
				// connection it is dropped, not queued, and the reply bundle is not read.
				ForegroundProxy.getInstance(this).forwardCommand(2001, bundle, outBundle, null);
			} catch (Exception e) {
				DeviceUtils.log("LockerBGService", "extract error");
				e.printStackTrace();
			}
			// Logged after a failed parse too, so info may print as null here.
			DeviceUtils.log("LockerBGService", "info: " + info);
		} else if (operType.equals("remove_notifi")) {
			StatusBarNotification sbn = (StatusBarNotification) intent.getParcelableExtra("notifi_data");
			// The key concatenates package, user, id and tag; with package "p", user 0, id 5 and
			// no tag it reads "pUserHandle{0}5null".
			String key = sbn.getPackageName() + sbn.getUser() + sbn.getId() + sbn.getTag();
			Bundle bundle = new Bundle();
			bundle.putCharSequence("m_key", key);
			Bundle retData = new Bundle();
			try {
				ForegroundProxy.getInstance(this).forwardCommand(2002, bundle, retData, null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		rootShellService = com.kingroot.evviro.service.c.a.a(service);
		// Each connection hands the new binder to RootAccess and requests root right away.
		RootAccess.setService(rootShellService);
		RootAccess.requestRoot();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the local reference is cleared; RootAccess is not told here.
		rootShellService = null;

	}

}
