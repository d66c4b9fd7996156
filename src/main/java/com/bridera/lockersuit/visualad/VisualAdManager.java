/*
 * Singleton entry point that dispatches numeric commands for the visual ad feature. Ad scans,
 * downloads and updates are queued on AdThreadPool's executor. Each of the three event-tracking
 * commands runs on a new thread through AdRequester; on failure, the URL is saved through
 * AdRecordManager and two stat events are reported. Command 6005 picks an active ad from
 * AdRecordStore and returns it in outBundle, and 6006 writes a passed AdRecord back to the
 * provider. Only refreshAds checks that SdkContext.getInstance() is non-null; the other paths that
 * use it assume it is.
 */
package com.bridera.lockersuit.visualad;

import android.net.Uri;
import android.os.Bundle;

import com.bridera.locker.LockerCallback;
import com.bridera.locker.Logger;
import com.bridera.locker.VisualAdDownloadTask;
import com.bridera.locker.VisualAdScanTask;
import com.bridera.locker.AdUpdateTask;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.StatReporter;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class VisualAdManager {

	private static final String TAG = VisualAdManager.class.getSimpleName();

	public static VisualAdManager instance;

	private SdkContext callback;

	private VisualAdManager() {
	}

	public static VisualAdManager getInstance() {
		if (instance == null) {
			instance = new VisualAdManager();
		}
		return instance;
	}

	/**
	 * Stores the context and queues a scan of the existing ads.
	 */
	public void init(SdkContext c) {
		callback = c;
		Logger.debug(TAG, "VisualAd 初始化视频广告 : 开始解析已有广告");
		AdThreadPool.getInstance().getExecutor().execute(new VisualAdScanTask());
	}

	public void refreshAds() {
		if (SdkContext.getInstance() == null) {
			Logger.debug(TAG, "VisualAd init not complete");
		} else {
			String url = AdUrlBuilder.buildUrl(SdkContext.getInstance().getContext());
			AdThreadPool.getInstance().getExecutor().execute(new AdUpdateTask(url));
		}
	}

	/**
	 * Requires SdkContext.getInstance() to be non-null; queues a download task for the built URL,
	 * passing true as its second argument.
	 */
	public void requestBgAds() {
		Logger.debug(TAG, "Bg request VisualAd");
		String url = AdUrlBuilder.buildUrl(SdkContext.getInstance().getContext());
		AdThreadPool.getInstance().getExecutor().execute(new VisualAdDownloadTask(url, true));
	}

	public void handleCommand(int command, Bundle inBundle, Bundle outBundle,
			LockerCallback lockerCb) {
		DeviceUtils.log(TAG, "command: " + command);
		// One requester is shared by the event threads started in this call.
		final AdRequester requester = new AdRequester();
		switch (command) {
		case 6001:
			VisualAdManager.getInstance().requestBgAds();
			break;

		case 6003: {
			Logger.debug(TAG, "start confirm-request 开始播放: " + command);
			final String url = inBundle.getString("url");
			// Runs on its own thread because confirmRequest blocks for up to three attempts, each
			// with 15-second timeouts.
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean success = requester.confirmRequest(
							2516,
							url,
							true);

					// In this case the log line runs only on failure, while the other two event
					// cases log every outcome.
					if (!success) {
						AdRecordManager.getInstance().recordFailedUrl(url);

						StatReporter.reportText(397608, (String) null, false);
						StatReporter.reportText(397611, (String) null, false);
						
						Logger.debug(TAG, "confirm-request 开始播放 " + command + " "
								+ success);
					}
				}
			}).start();
			break;
		}
			
		case 6004: {
			Logger.debug(TAG, "start confirm-request 播放完成: " + command);
			final String url = inBundle.getString("url");
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean success = requester.confirmRequest(
							2517,
							url,
							true);
					
					if (!success) {
						AdRecordManager.getInstance().recordFailedUrl(url);

						StatReporter.reportText(397609, (String) null, false);
						StatReporter.reportText(397611, (String) null, false);
					}
					
					Logger.debug(TAG, "confirm-request 播放完成 " + command + " "
							+ success);
				}
			}).start();
			break;
		}

		case 6002: {
			Logger.debug(TAG, "start confirm-request 用户点击: " + command);
			final String url = inBundle.getString("url");
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean success = requester.clickRequest(
							2519,
							url,
							true);
					
					if (!success) {
						AdRecordManager.getInstance().recordFailedUrl(url);

						StatReporter.reportText(397610, (String) null, false);
						StatReporter.reportText(397611, (String) null, false);
					}
					
					Logger.debug(TAG, "confirm-request 用户点击 " + command + " "
							+ success);
				}
			}).start();
			break;
		}

		case 6005:
			AdRecordStore adRecordStore = new AdRecordStore(SdkContext.getInstance()
					.getContext());
			List<AdRecord> list = adRecordStore.getActiveAds();

			// These defaults mean no ad was found (result 100); they are overwritten with result 1
			// and the record under "visual_ad" when one is chosen.
			outBundle.putInt("type", 1);
			outBundle.putInt("result", 100);

			if (list == null || list.size() == 0) {
				Logger.debug(TAG, "GET_VIDEO_AD: list empty");
			} else {
				Logger.debug(TAG, "GET_VIDEO_AD: list count " + list.size());
				//1.随机type
				int realType = list.size() == 1 ? 0 : list.size() > 1 ? new Random()
						.nextInt(list.size()) : 0;
				// realType is 0 for a single ad and a uniform random index otherwise; e.g. three
				// ads give 0, 1 or 2.
				AdRecord record = list.get(realType);
				if (record == null) {
					//2.若没有找到，则拿第一个
					Iterator<AdRecord> iterator = list.iterator();
					if (iterator.hasNext()) {
						AdRecord r = iterator.next();
						if (r != null) {
							outBundle.putInt("type", 1);
							outBundle.putInt("result", 1);
							outBundle.putParcelable("visual_ad", r);
							Logger.debug(TAG, "GET_VIDEO_AD: find the right");
						}
					}
				} else {
					outBundle.putInt("type", 1);
					outBundle.putInt("result", 1);
					outBundle.putParcelable("visual_ad", record);
					Logger.debug(TAG, "GET_VIDEO_AD: find the random right");
				}
			}
			break;
		case 6006:
			// The class loader must be set before getParcelable so that the AdRecord Parcelable
			// can be unmarshalled.
			inBundle.setClassLoader(AdRecord.class.getClassLoader());
			Logger.debug(TAG, "Command: UPDATE_VIDEO_AD");
			AdRecord adRecord1 = inBundle.getParcelable("visual_ad");
			if (adRecord1 != null) {
				// The row URI is built from the record's id, and updateAd also passes the record's
				// key as its selection.
				Uri uri1 = Uri.parse(VideoAdProvider.getContentUri().toString() + "/"
						+ adRecord1.id);
				AdRecordStore store = new AdRecordStore(SdkContext.getInstance()
						.getContext());
				store.updateAd(uri1, store.adRecordToContentValues(adRecord1));
				Logger.debug(TAG, "closeDisplayInterface update result: "
						+ adRecord1);
			}
			break;
		}
	}

}
