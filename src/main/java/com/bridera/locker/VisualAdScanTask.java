/*
 * Scans the ad resource directory at startup and rebuilds one record per subdirectory from its
 * stored XML and directory state. Directories whose state check fails are deleted, and records
 * whose state is not 1 are registered with the record manager. Only after every directory has been
 * processed does it queue an update pass on the ad thread pool.
 */
package com.bridera.locker;

import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.visualad.AdRecord;
import com.bridera.lockersuit.visualad.AdRecordManager;
import com.bridera.lockersuit.visualad.AdUtils;
import com.bridera.lockersuit.videoad.VideoAdPaths;
import com.bridera.lockersuit.visualad.AdXmlParser;
import com.bridera.lockersuit.visualad.SdkContext;
import com.bridera.lockersuit.visualad.AdThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * init scan all visual ad xml info to a list 
 *
 */
public class VisualAdScanTask implements Runnable {
	private AdXmlParser xmlParser;
	private static final String TAG = VisualAdScanTask.class.getSimpleName();
	private ArrayList<AdRecord> toUpdate;

	public VisualAdScanTask() {
		xmlParser = new AdXmlParser();
		toUpdate = new ArrayList<AdRecord>();
	}

	@Override
	public void run() {
		Logger.debug(TAG, "VisualAd开始解析");
		File root = new File(VideoAdPaths.adResourceDir);
		if (!root.exists()) {
			Logger.debug(TAG, "VisualAd根目录不存在");
			root.mkdirs();
		}
		File[] files = root.listFiles();
		if (files != null) {
			for (File f : files) {
				// Subdirectory names are read as longs and passed to the record constructor.
				long date = Long.parseLong(f.getName());
				Logger.debug(TAG, "VisualAd已存在广告 建立时间：" + date);
				AdRecord adRecord = new AdRecord(date);
				File xmlFile = new File(f.getAbsolutePath() + File.separator
						+ "video_ad.xml");
				try {
					FileInputStream input = new FileInputStream(xmlFile);
					xmlParser.parseAd(adRecord, input);
				} catch (Exception e) {
					DeviceUtils.log(TAG, "**********初始化解析已下载广告出错***********");
				}
				int state = AdUtils.checkAdDirState(adRecord.resDir);
				if (state == -1) {
					AdUtils.deleteSpecialFile("parser fail", adRecord.resDir);
				} else {
					adRecord.state = state;
					// Records with state 1 are not added; any state other than -1 and 1 goes into
					// the list passed to the manager.
					if (adRecord.state != 1) {
						toUpdate.add(adRecord);
					}
					AdRecordManager.getInstance().updateRecords(toUpdate);
				}
			}
		}
		Logger.debug(TAG, "VisualAd进入更新流程 入口：初始化");
		// 进入更新流程
		AdThreadPool
				.getInstance()
				.getExecutor()
				.execute(
						new AdUpdateTask(SdkContext.getInstance().getContext()));

	}
}
