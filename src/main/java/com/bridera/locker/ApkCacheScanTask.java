/*
 * Reads APK file records from MediaFileDao and hands each to a ScanResultSink as a one-file result
 * in the "$$APK" group, then reports the group totals and either cancellation or completion. The
 * volatile canceled flag lets cancel() from another thread stop the loop between files; runScan
 * clears it first, so only a cancel issued during the run has effect.
 */
package com.bridera.locker;

import com.bridera.lockersuit.fileclean.dao.MediaFileDao;
import com.bridera.lockersuit.fileclean.model.ScannedFile;

import java.util.List;

public class ApkCacheScanTask implements Cancellable
{

	private ScanResultSink collector;
	private boolean installedOnly;

	private volatile boolean canceled;

	public ApkCacheScanTask(ScanResultSink collector, boolean onlyInstalled)
	{
		this.collector = collector;
		this.installedOnly = onlyInstalled;
	}

	public void runScan()
	{
		canceled = false;
		long s = System.currentTimeMillis();
		List<ScannedFile> files = MediaFileDao.getInstance().queryApkFiles(installedOnly);
		long systemCacheFileSize = 0;
		int systemCacheFileCount = 0;
		int i = 0;

		if (!canceled)
		{
			for (ScannedFile f : files)
			{
				if (canceled)
				{
					break;
				}
				systemCacheFileCount++;
				systemCacheFileSize += f.size;
				ScanResultSink.ScanResult result = null;
				// Advice is 1 when only installed apps' APKs were queried, otherwise 0.
				if (installedOnly)
				{
					result = new ScanResultSink.ScanResult(1);
				}else{
					result = new ScanResultSink.ScanResult(0);
				}
				result.groupId = -2;
				result.opType = 1;
				// Sequence ids start at 9001 and rise per file, so the third file gets 9003.
				result.seqId = (9001 + i++);
				result.opClean = 5;
				result.groupName = ("$$APK");
				result.path = (f.path);
				result.fileSizes.add(f.size);
				result.fileIds.add(f.id);
				result.totalSize = f.size;

				collector.onResult(result);
			}
		}
		// Sent even on cancel, with the totals of the files already forwarded.
		collector.onPackageDone("$$APK",
				com.bridera.lockersuit.fileclean.common.tools.AppInfoUtils.getDisplayName("$$APK"), systemCacheFileSize,
				systemCacheFileCount);

		if (canceled)
		{
			Logger.debug("MSSCAN", "[CANCEL] APK engine Canceld..");
			collector.onScanCancelled();
		}
		else
		{
			collector.onScanComplete();
		}
		long e = System.currentTimeMillis();

		Logger.debug("MSTIME", "systemCache size:" + systemCacheFileSize + ",time:" + (e - s));

	}

	@Override
	public void cancel()
	{
		canceled = true;

	}

}
