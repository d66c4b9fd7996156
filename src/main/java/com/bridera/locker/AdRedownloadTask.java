/*
 * Retries the download of one failed ad record on a pool thread, making up to three attempts and
 * stopping early when Wi-Fi is gone, the active ad count has reached the configured limit, or an
 * attempt reports an ad.
 */
package com.bridera.locker;

import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.visualad.AdRecord;
import com.bridera.lockersuit.visualad.AdRecordStore;
import com.bridera.lockersuit.visualad.SdkContext;
import com.bridera.lockersuit.visualad.VisualAdDownloader;

public class AdRedownloadTask implements Runnable {

	private AdRecord adRecord;
	
	private static final String TAG = AdRedownloadTask.class.getSimpleName();

	public AdRedownloadTask(AdRecord adRecord) {
		this.adRecord = adRecord;
	}

	@Override
	public void run() {
		// Both guards are checked again on every attempt, since connectivity and the active count
		// can change between retries.
		for(int i=0;i<3;i++) {
			if (!DeviceUtils.isWifiConnected(SdkContext.getInstance().getContext())) {
				Logger.debug(TAG, "re-download res无wifi 无法下载");
				return;
			}
			AdRecordStore store = new AdRecordStore(SdkContext.getInstance()
					.getContext());
			int count = store.getActiveAdCount();
			int limit = SdkContext.getInstance().maxAdCount;
			Logger.debug(TAG, "re-download res " + count + "/" + limit);
			if (count >= limit) {
				Logger.debug(TAG, "re-download res目前状况：" + count + "/"
						+ limit);
				Logger.debug(TAG, "re-download res不用下载");
				return;
			}
			VisualAdDownloader adDownloader = new VisualAdDownloader(null);
			boolean hasAd = adDownloader.reDownload(adRecord);
			// Reported after every attempt; the second report below marks only a successful one.
			StatReporter.reportText(397606, (String) null, false);
			if(hasAd) {
				StatReporter.reportText(397607, (String) null, false);
				return;
			}
		}
	}

}
