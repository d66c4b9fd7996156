/*
 * Runs one ad refresh pass. It reconciles the stored ad records with the files on storage and
 * drops expired ones. It then queues enough fresh downloads to fill the gap up to the configured
 * limit. Finally it hands the unexpired failed records and the pending confirmation requests from
 * the shared record manager to the ad thread pool as separate tasks. The whole pass holds a lock
 * on the class, so two instances cannot interleave their steps, but the tasks they queue run
 * afterwards on pool threads outside that lock.
 */
package com.bridera.locker;

import android.content.Context;

import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.visualad.AdRecord;
import com.bridera.lockersuit.visualad.AdRecordManager;
import com.bridera.lockersuit.visualad.AdRecordStore;
import com.bridera.lockersuit.visualad.AdUrlBuilder;
import com.bridera.lockersuit.visualad.AdUtils;
import com.bridera.lockersuit.visualad.SdkContext;
import com.bridera.lockersuit.visualad.AdThreadPool;
import com.bridera.lockersuit.visualad.VisualAdDownloader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于视频广告的更新、初始化
 * 
 * 1. 清除不用的资源，更新广告移除时的资源回收
 */
public class AdUpdateTask implements Runnable {

	String cityCode;

	private static final String TAG = AdUpdateTask.class.getSimpleName();
	ArrayList<AdRecord> failedRecords;
	VisualAdDownloader fetcher;
	List<String> confirmRequests;

	/**
	 * Both constructors set the same fields; this one takes the city code directly, while the
	 * other reads it from the URL builder.
	 */
	public AdUpdateTask(String cityCode) {
		this.cityCode = cityCode;
		fetcher = new VisualAdDownloader(cityCode);
		failedRecords = new ArrayList<AdRecord>();
		confirmRequests = new ArrayList<String>();
	}

	public AdUpdateTask(Context c) {
		AdUrlBuilder builder = AdUrlBuilder.getInstance(c);
		cityCode = builder.getCityCode();
		fetcher = new VisualAdDownloader(cityCode);
		failedRecords = new ArrayList<AdRecord>();
		confirmRequests = new ArrayList<String>();
	}

	@Override
	public void run() {
		Logger.debug(TAG, "VisualAd开始更新");
		// The database sync must run before startDownloads so that the active count used to size
		// the download batch excludes records removed as out of date.
		synchronized (AdUpdateTask.class) {
			syncDatabase();
			startDownloads();

			Logger.debug(TAG, "download res 开始下载失败广告");
			failedRecords = (ArrayList<AdRecord>) AdRecordManager.getInstance()
					.getFailedRecords();
			int startTime = 0;
			if (failedRecords != null) {
				Logger.debug(TAG, "download res 失败广告队列 总数： " + failedRecords.size());
				// An iterator is used so expired records can be removed from the list while
				// walking it; each removed record also has its resource directory deleted.
				Iterator<AdRecord> iter = failedRecords.iterator();
				while (iter.hasNext()) {
					AdRecord r = iter.next();
					if (r.isExpired()) {
						// 过期，删除该广告资源,移出列表
						Logger.debug(TAG, "download res 失败广告队列 过期： ");
						AdUtils.deleteSpecialFile("update fail out of date", r.resDir);
						iter.remove();
						

						StatReporter.reportText(397605, (String) null, false);
					}
				}
				Logger.debug(TAG, "download res 失败广告队列 可下载数： " + failedRecords.size());
				for (AdRecord failedRecord : failedRecords) {
					Logger.debug(TAG, "download res准备下载失败任务：");
					// The counter rises before the comparison, so with maxAdCount 3 only the first
					// two remaining failed records are queued and the rest wait for a later pass.
					startTime++;
					if (startTime < SdkContext.getInstance().maxAdCount) {
						Logger.debug(TAG, "download res开始下载失败任务：放入下载队列");
						AdThreadPool
								.getInstance()
								.getExecutor()
								.execute(
										new AdRedownloadTask(failedRecord));
					}
				}
			}
			confirmRequests.addAll(AdRecordManager.getInstance().getConfirmRequests());
			if (confirmRequests != null) {
				Logger.debug(TAG,
						"re-confirm-request开始再次确认 总数: "
								+ confirmRequests.size());
				for (String r : confirmRequests) {
					Logger.debug(TAG, "re-confirm-request放入线程池");
					AdThreadPool
							.getInstance()
							.getExecutor()
							.execute(
									new ReConfirmRequestTask(r));
				}
			}
		}
	}
	
	private void syncDatabase() {
		AdRecordStore store = new AdRecordStore(SdkContext.getInstance()
				.getContext());
		int sdcardCount = store.syncDbWithSdcard();
		store.removeOutOfDateAds();
		Logger.debug(TAG, "syncDatabaseSdcard: " + sdcardCount);
	}

	private void startDownloads() {
		AdRecordStore store = new AdRecordStore(SdkContext.getInstance()
				.getContext());
		int count = store.getActiveAdCount();
		int limit = SdkContext.getInstance().maxAdCount;
		Logger.debug(TAG, "VisualAd准备下载：" + count + " " + limit);
		if (count >= limit) {
			Logger.debug(TAG, "VisualAd不用下载");

		} else {
			if (count >= 0 && count < limit) {
				int diff = limit - count;
				Logger.debug(TAG, "VisualAd启动下载：" + diff + " 个");
				for (int i = 0; i < diff; i++) {
					AdThreadPool
							.getInstance()
							.getExecutor()
							.execute(
									new VisualAdDownloadTask(cityCode, true));
				}
			}
		}
	}

}
