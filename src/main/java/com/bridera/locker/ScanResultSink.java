/*
 * Receiver of package-scan output: package start and done events, grouped file results, progress
 * notices, per-path size totals, and a final completion or cancellation signal.
 */
package com.bridera.locker;

import java.util.ArrayList;
import java.util.List;

public interface ScanResultSink
{
	static class PathSize
	{

		public long size;
		public long count;
	}

	class ScanResult
	{
		/**
		 * Package-private, so only classes in this package create results; advice is set here and
		 * the scan tasks fill the other fields afterwards.
		 */
		ScanResult(int advice)
		{
			this.advice = advice;
		}

		public long groupId;
		public int kind;
		public int opType;
		public int seqId;
		public int opClean;
		public String groupName;
		public String path;
		public long totalSize;
		public int advice;
		public List<Long> fileIds = new ArrayList();
		public List<Long> fileSizes = new ArrayList();
		public List<String> paths = new ArrayList();
	}

	void onPackageStart(String groupName, String groupId, int icon, boolean rootApp);

	void onPackageDone(String groupName, String groupId, long totalFileSize, int totalFileCount);

	void onResult(ScanResult result);

	void onPathScanning(String path);

	void onScanComplete();

	void onScanCancelled();

	void onStep();

	void onFileSizes(List<PathSize> paths);
}
