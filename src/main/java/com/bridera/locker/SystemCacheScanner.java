/*
 * Sums the cache size of each package returned by AppInfoUtils.getInstalledApps() into one result
 * group and reports it through a ScanResultSink. A cancel() from another thread sets a volatile
 * flag that is checked between packages. The scan then stops and reports cancellation instead of
 * completion, after still sending the partial total.
 */
package com.bridera.locker;

import android.content.pm.PackageStats;

import com.bridera.lockersuit.fileclean.common.tools.AppInfoUtils;
import com.bridera.lockersuit.fileclean.common.tools.PackageStatsHelper;

import java.util.Iterator;
import java.util.Map;

public class SystemCacheScanner implements Cancellable {
	private ScanResultSink listener;
	private volatile boolean cancelled;

	public SystemCacheScanner(ScanResultSink listener) {
		this.listener = listener;
	}

	public void scanSystemCache() {
		cancelled = false;
		long startTime = System.currentTimeMillis();
		ScanResultSink.ScanResult groupResult = new ScanResultSink.ScanResult(1);
		groupResult.groupId = -3;
		groupResult.opType = 1;
		groupResult.seqId = 10001;
		groupResult.opClean = 5;
		groupResult.groupName = "$$SYSTEM_CACHE";
		Map<String, ?> roots = AppInfoUtils.getInstalledApps();
		Iterator<String> it = roots.keySet().iterator();
		while (it.hasNext() && !cancelled) {
			String pkg = it.next();
			PackageStats stats = PackageStatsHelper.getInstance().getPackageStats(pkg);
			if (stats != null) {
				long cacheSize = stats.cacheSize;
				if (cacheSize > 0) {
					groupResult.totalSize += cacheSize;
					// Each app with cache adds one -1 placeholder id and its size; for example,
					// caches of 0, 4096 and 1024 bytes give a totalSize of 5120 and two entries.
					groupResult.fileIds.add(-1L);
					groupResult.fileSizes.add(cacheSize);
				}
			}
		}

		if (groupResult.totalSize > 0) {
			listener.onResult(groupResult);
		}
		// Sent even when nothing was found, so the handler always gets this group's model.
		listener.onPackageDone("$$SYSTEM_CACHE", AppInfoUtils.getDisplayName("$$SYSTEM_CACHE"), groupResult.totalSize, groupResult.fileSizes.size());

		if (cancelled) {
			Logger.log("MSSCAN", "[CANCEL] Sys cache Canceld..");
			listener.onScanCancelled();
		} else {
			listener.onScanComplete();
		}

		Logger.log("MSTIME", "systemCache size:" + groupResult.totalSize + ",time:" + (System.currentTimeMillis() - startTime));
	}

	@Override
	public void cancel() {
		cancelled = true;
	}

}
