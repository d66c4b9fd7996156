/*
 * Holds process-wide static state for the locker code and the host that embeds it: the app and
 * host contexts, the init flags, the root, notification and white-list interfaces supplied by the
 * host, and a cached ad unit. lockerInit stores the context, marks the process as background, asks
 * LockerBGService to initialise and then sets sInitSuccess; notifiPost and notifiRemoved require
 * sInitSuccess before they forward host notifications. createContextConfig builds an AppConfig
 * from optional string resources, and each getter falls back to a built-in default when the host
 * lacks the resource. The setters only replace references, so a reference must be set before its
 * getter is used.
 */
package com.bridera.lockersuit;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.zalvovik.ad.util.UtilTools;
import com.bridera.locker.AppConfig;
import com.bridera.locker.Logger;
import com.bridera.lockerexternal.LockerStarter;
import com.bridera.lockerexternal.component.AdUnit;
import com.bridera.lockerexternal.component.FetchWhiteListListener;
import com.bridera.lockerexternal.component.NotificationController;
import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockerexternal.component.RootOperationInterface;
import com.bridera.lockerexternal.component.RootRequestInterface;
import com.bridera.lockersuit.background.AdConfig;
import com.bridera.lockersuit.background.ForegroundProxy;
import com.bridera.lockersuit.background.LockerBGService;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.LockerFiles;
import com.bridera.lockersuit.utils.PreferenceCache;

public class GlobalConfig {

	public interface NotifiController {

		void onEvent();
	}

	private static final String TAG = GlobalConfig.class.getSimpleName();
	private static AdUnit mopubAdUnit = null;

	/**
	 * Slot ids run consecutively from BASE_INDEX, 101 to 106, and setAdShowProbability maps each
	 * one to a preference key.
	 */
	public static final int BASE_INDEX = 100;
	public static final int LIGHT_SCREEN_USER = BASE_INDEX + 1;
	public static final int LIGHT_SCREEN_MSG = BASE_INDEX + 2;
	public static final int DISCONNECTED_POWER = BASE_INDEX + 3;

	public static final int AUTO_ACC = BASE_INDEX + 4;
	public static final int MANUAL_ACC = BASE_INDEX + 5;
	public static final int WEATHER_DETAIL = BASE_INDEX + 6;

	private static NotificationController notifiControler;

	public static final String SDK_VERSION = "1.3.0";
	public static final String SDK_LC = "YOUR_SDK_LC";

	/**
	 * getBuildNo and getChannel repeat CON_BUILD and CON_CHANNEL_PU as literals, so a change to
	 * either value must be made in both places.
	 */
	public static final int CON_PVERSION = 1;
	public static final int CON_CVERSION = 3;
	public static final int CON_HOTFIX = 0;
	public static final int CON_BUILD = 158;
	public static final String CON_CHANNEL_PU = "105068";
	public static final String CON_CHANNEL_KR = "105058";

	private static com.bridera.lockerexternal.component.RootOperationInterface rootOperation;

	private static com.bridera.lockerexternal.component.RootRequestInterface rootRequest;

	private static Context appContext;

	/**
	 * Set true only at the end of lockerInit; it is read through getInitState and gates notifiPost
	 * and notifiRemoved.
	 */
	public static boolean sInitSuccess = false;

	/**
	 * Set by fgInit and by startBgService, even when the service start throws.
	 */
	public static boolean initFinish = false;

	/**
	 * lockerInit sets this flag to true, and nothing in this class sets it back to false.
	 */
	public static boolean gIsBackgroundProcess = false;

	private static FetchWhiteListListener fetchWhiteListListener;

	private static Context hostContext;

	public static void setRootOperationInterface(
			RootOperationInterface rootOperation2) {
		rootOperation = rootOperation2;
	}

	public static void setRootRequestLisenter(
			RootRequestInterface rootRequestInterface) {
		rootRequest = rootRequestInterface;
	}

	/**
	 * sInitSuccess becomes true after startBgService returns, and startBgService swallows start
	 * failures, so the flag is true even if the service did not start.
	 */
	public static void lockerInit(AdUnit mopubBanner, AdUnit admobBanner,
			Context context) {
		appContext = context;

		gIsBackgroundProcess = true;

		startBgService(context, mopubBanner, admobBanner);
		sInitSuccess = true;

	}
	/**
	 * Example: an SDK_VERSION resource of "2.4.1" yields {2, 4, 1}; with no resource, "1.3.0"
	 * yields {1, 3, 0}. These three numbers and the build number go to AppConfig together.
	 */
	public static AppConfig createContextConfig(Context context){
		boolean isDebug = isDebuggable(context);
		String channelID = getChannel(context);
		String lc = getSdkLc(context);
		int buildNo = getBuildNo(context);
		String version = getSdkVersion(context);
		int[] versionInt = parseSdkVersion(version);
		AppConfig appConfig = new AppConfig(context, isDebug, 69, channelID, lc,
				version, versionInt[0],
				versionInt[1], versionInt[2], buildNo);
		Logger.debug("GlobalConfig", appConfig.toString());
		return appConfig;
	}

	/**
	 * The resource is looked up by name in the calling package at run time; getIdentifier returns
	 * 0 when it is absent, which selects the default.
	 */
	public static String getChannel(Context context){
		String channel = null;
		int resId = context.getResources().getIdentifier("CHANNEL_ID",
				"string", context.getPackageName());
		if (resId != 0) {
			channel = context.getResources().getString(resId);
		}else{
			channel = "105068";
		}
		return channel;
	}

	public static int getBuildNo(Context context){
		int buildSDKNo = 158;
		int resId = context.getResources().getIdentifier("BuildNo",
				"string", context.getPackageName());
		if (resId != 0) {
			// A BuildNo resource that is present but not numeric makes Integer.parseInt throw
			// NumberFormatException out of this method.
			buildSDKNo = Integer.parseInt(context.getResources().getString(resId));
		}
		return buildSDKNo;
	}

	public static boolean isDebuggable(Context context){
		// Debug mode is on when DEBUGGABLE is missing; when it is present, only "1" turns debug
		// mode on and any other text turns it off.
		boolean isDebug = true;
		int resId = context.getResources().getIdentifier("DEBUGGABLE",
				"string", context.getPackageName());
		if (resId != 0) {
			String temp = context.getResources().getString(resId);
			isDebug = (temp != null ? temp.equals("1") : true);
		}
		return isDebug;
	}

	public static String getSdkVersion(Context context){
		String sdkVersionString;
		int resId = context.getResources().getIdentifier("SDK_VERSION",
				"string", context.getPackageName());
		if (resId != 0) {
			sdkVersionString = context.getResources().getString(resId);
		} else {
			sdkVersionString = SDK_VERSION;
		}
		return sdkVersionString;
	}

	private static int[] parseSdkVersion(String sdkVersionString) {
		int[] sdkVersion = {1, 3, 0};
		if (null != sdkVersionString && !sdkVersionString.isEmpty()) {
			String[] sdkVersionArray = sdkVersionString.split("\\.");
			if (sdkVersionArray.length == 3) {
				sdkVersion[0] = Integer.parseInt(sdkVersionArray[0]);
				sdkVersion[1] = Integer.parseInt(sdkVersionArray[1]);
				sdkVersion[2] = Integer.parseInt(sdkVersionArray[2]);
			}
		}

		return sdkVersion;

	}

	public static String getSdkLc(Context context){
		String sdkLc = null;
		int resId = context.getResources().getIdentifier("SDK_LC",
				"string", context.getPackageName());
		if (resId != 0) {
			sdkLc = context.getResources().getString(resId);
		}else{
			sdkLc = "YOUR_SDK_LC";
		}
		return sdkLc;
	}

	/**
	 * Unlike the other resource getters, this one returns null when GA_ID is absent.
	 */
	public static String getGAId(Context context){
		String googleAnalyticsId = null;
		int resId = context.getResources().getIdentifier("GA_ID",
				"string", context.getPackageName());
		if (resId != 0) {
			googleAnalyticsId = context.getResources().getString(resId);
		}
		return googleAnalyticsId;
	}


	/**
	 * A missing or empty config value means disabled; any other value goes through
	 * Boolean.valueOf.
	 */
	public static boolean getLockerEnable() {
		boolean isLockerEnabled = false;
		String localFilePropertiesValue = LockerFiles.getInstance().getConfig(
				"allow_locker_power");
		if (!TextUtils.isEmpty(localFilePropertiesValue)) {
			isLockerEnabled = Boolean.valueOf(localFilePropertiesValue);
		}
		return isLockerEnabled;
	}

	public static boolean getInitState() {
		return sInitSuccess;
	}

	public static Context getContext() {
		return appContext;
	}

	public static void setContext(Context context) {
		appContext = context;
	}

	/**
	 * The unit is built once and cached in a static field: the host type picks the base ids and
	 * AdConfig.applyAdParams may adjust them. Later calls return the cached unit and ignore their
	 * context.
	 */
	public static AdUnit getMopubAdUnit(Context context) {
		if (mopubAdUnit != null) {
			return mopubAdUnit;
		}
		int hostType = LockerStarter.getHostType(context);
		if (hostType == LockerStarter.HostType.DEFAULT) {
			mopubAdUnit = new AdUnit(
					"YOUR_MOPUB_AD_UNIT_ID_1",
					"YOUR_MOPUB_AD_UNIT_ID_2",
					"YOUR_MOPUB_AD_UNIT_ID_3",
					"YOUR_MOPUB_AD_UNIT_ID_1",
					"YOUR_MOPUB_AD_UNIT_ID_1");

		} else if (hostType == LockerStarter.HostType.CLEANER) {
			if (getChannel(context).equals("105078")) {
				mopubAdUnit = new AdUnit("", "", "", "", "");
			} else {
				mopubAdUnit = new AdUnit("", "", "", "", "");
			}
		} else {
			mopubAdUnit = new AdUnit("", "", "", "", "");
		}
		mopubAdUnit = AdConfig.applyAdParams(mopubAdUnit, context);
		return mopubAdUnit;
	}

	/**
	 * The AdMob ad units of the native ad slots; the loader of that network starts no request.
	 */
	public static AdUnit getAdMobUnit() {
		// A new empty unit is created on each call.
		return new AdUnit("", "", "", "", "");
	}

	/**
	 * Unknown ids are ignored, and nothing is stored while no context has been set.
	 */
	@Deprecated
	public static void setAdShowProbability(int adid, int probabiltiy) {
		if (appContext != null) {
			if (adid == LIGHT_SCREEN_USER) {
				PreferenceCache.getInstance().putInt(
						"user_light_screen", probabiltiy);
			} else if (adid == LIGHT_SCREEN_MSG) {
				PreferenceCache.getInstance().putInt(
						"msg_light_screen", probabiltiy);
			} else if (adid == DISCONNECTED_POWER) {
				PreferenceCache.getInstance().putInt(
						"power_disconnect", probabiltiy);
			} else if (adid == AUTO_ACC) {
				PreferenceCache.getInstance().putInt(
						"auto_acc", probabiltiy);
			} else if (adid == MANUAL_ACC) {
				PreferenceCache.getInstance().putInt(
						"acc_float", probabiltiy);
			} else if (adid == WEATHER_DETAIL) {
				PreferenceCache.getInstance().putInt(
						"weather_detail", probabiltiy);
			}
		}
	}

	public static RootOperationInterface getRootOperationInterface() {
		return rootOperation;
	}

	public static RootRequestInterface getRootRequestInterface() {
		return rootRequest;
	}

	/**
	 * Foreground-side init records the context and sets initFinish, but leaves sInitSuccess
	 * unchanged.
	 */
	public static void fgInit(Context context) {
		appContext = context;
		initFinish = true;
	}

	private static void startBgService(Context context, AdUnit mopubAdUnit2,
			AdUnit admobAdUnit2) {
		appContext = context;
		// Start failures are caught silently, so initFinish is still set afterwards.
		try {
			Intent intent = new Intent(appContext, LockerBGService.class);
			intent.setAction("com.bridera.lockersuit.bg.INIT_BG_SERVICE");
			appContext.startService(intent);
		} catch (Exception e) {
		}
		initFinish = true;
	}

	public static void notifiPost(StatusBarNotification notification) {
		if (sInitSuccess) {
			DeviceUtils.log(TAG, "Receive new Notification by host: "
					+ notification);

			// Below API 18 a notification is only logged.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				DeviceUtils.log(TAG, "notifiPost: version dismatch");
			}

			else {
				// The parsed info goes to the foreground through ForegroundProxy under command
				// 2001, keyed "msg_info". A null parse ends the call early, and an exception skips
				// the forwarding but still logs the info.
				NotificationInfo info = null;
				try {
					info = DeviceUtils.parseNotification(appContext,
							notification);

					if (info == null) {
						DeviceUtils.log(TAG, "info is null");
						return;
					}
					Bundle data = new Bundle();
					data.putParcelable("msg_info", info);
					Bundle options = new Bundle();

					DeviceUtils.log(TAG,
							"ForegroundProxy exist: "
									+ ForegroundProxy
											.getInstance(appContext));

					ForegroundProxy.getInstance(appContext)
							.forwardCommand(2001, data, options, null);
				} catch (Exception e) {
					DeviceUtils.log(TAG, "extract error");
					e.printStackTrace();
				}
				DeviceUtils.log(TAG, "info: " + info);
			}
		}
	}

	/**
	 * Logs before checking sInitSuccess. The removal goes to LockerBGService as an intent carrying
	 * the notification, not through ForegroundProxy.
	 */
	public static void notifiRemoved(StatusBarNotification notification) {
		DeviceUtils.log(TAG, "Remove new Notification by host: "
				+ notification);

		if (sInitSuccess) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				try {
					Intent intent = new Intent(appContext,
							LockerBGService.class);
					intent.setAction("com.bridera.lockersuit.bg.HANDLE_HOST_NOTIFI");
					intent.putExtra("notifi_oper_type",
							"remove_notifi");
					intent.putExtra("notifi_data",
							notification);
					appContext.startService(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void setNotifiControler(NotificationController controler) {
		notifiControler = controler;
	}

	public static NotificationController getNotifiControler() {
		return notifiControler;
	}

	/**
	 * Having the capability means only that a controller has been set.
	 */
	public static boolean hasHostNotifiCapability() {
		return notifiControler != null;
	}

	public static void setFetchWhiteListListener(
			FetchWhiteListListener listener) {
		fetchWhiteListListener = listener;

	}

	public static FetchWhiteListListener getFetchWhiteListListener() {
		return fetchWhiteListListener;
	}

	/**
	 * The context is also copied into UtilTools.hostContext, so the ad utilities see the same
	 * host.
	 */
	public static void setHostContext(Context context) {
		hostContext = context;
		UtilTools.hostContext = context;
	}

	/**
	 * True only when both contexts are set and belong to different packages; if either context is
	 * null the result is false.
	 */
	public static boolean isPlugin() {
		return appContext != null && hostContext != null
				&& !appContext.getPackageName().equals(hostContext.getPackageName());
	}

	/**
	 * Falls back to the app context, which is itself null before any init or setContext call.
	 */
	public static Context getHostContext() {
		if (hostContext == null) {
			return appContext;
		}
		return hostContext;
	}
}
