/*
 * Events a junk scan engine sends its listener: progress, each scanned app, cancellation, and the
 * final per-app map with total junk size and file count.
 */
package com.bridera.locker;

import com.bridera.lockersuit.fileclean.model.ScanAppInfoModel;

import java.util.HashMap;

public abstract interface ScanCallback
{

	public abstract void onScanCancelled();

	public abstract void onScanFinished(HashMap<String, ScanAppInfoModel> appHashMap, long totalJunkSize,
			int totalJunkFileNum);

	public abstract void onAppScanned(ScanAppInfoModel appModel);

	public abstract void onScanProgress(long currentFileSize, int curCheckNum, String currentPath);
}
