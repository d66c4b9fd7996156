/*
 * Scans storage for junk described by a list of package rules: for each package and each storage
 * root in pathPatterns, every base path of the package becomes an absolute path, the files
 * MediaFileDao returns for it are filtered by ScanFileFilter, and appendFileClean adds the
 * survivors to three ScanResults. Mode 0 uses a package's other base paths and other modes its
 * main ones. onPackageStart opens each package, non-empty results and package totals go to the
 * ScanResultSink, and the finally block closes the run with either onScanCancelled or onFileSizes
 * plus onScanComplete. The volatile cancelled flag, set by cancel() from any thread, is checked at
 * several points in the loops.
 */
package com.bridera.locker;

import com.bridera.lockersuit.fileclean.common.scan.DataTransUtil;
import com.bridera.lockersuit.fileclean.common.scan.PathPatternMatcher;
import com.bridera.lockersuit.fileclean.common.scan.ScanFileFilter;
import com.bridera.lockersuit.fileclean.dao.FileCleanDao;
import com.bridera.lockersuit.fileclean.dao.MediaFileDao;
import com.bridera.lockersuit.fileclean.model.BasePathEntity;
import com.bridera.lockersuit.fileclean.model.PackageEntity;
import com.bridera.lockersuit.fileclean.model.ScannedFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageScanTask implements Cancellable
{

	private String[] pathPatterns;

	private int mode;
	private ScanResultSink collector;
	private volatile boolean cancelled;
	private FileCleanDao dao;
	private List<PackageEntity> packages;

	private boolean recordAll;

	public PackageScanTask(int mode, ScanResultSink collector, String[] pathPatterns, List<PackageEntity> packages,
			boolean recordAll)
	{
		this.mode = mode;
		this.collector = collector;
		dao = FileCleanDao.getInstance();
		this.pathPatterns = pathPatterns;
		this.packages = packages;
		this.recordAll = recordAll;
	}

	private void log(String msg)
	{
		Logger.debug("MSSCAN", "[" + Thread.currentThread().getName() + "]" + msg);
	}

	@Override
	public void cancel()
	{
		cancelled = true;
	}

	public void notifyCancelled()
	{
		collector.onScanCancelled();
	}

	public void runScan()
	{
		cancelled = false;
		// Per-path size totals are gathered only in mode 1; in other modes appendFileClean gets
		// null and onFileSizes receives null.
		ArrayList<ScanResultSink.PathSize> pathSize = (mode == 1 ? new ArrayList<ScanResultSink.PathSize>() : null);
		try
		{
			// Without storage roots nothing is scanned, yet the finally block still sends
			// onFileSizes and onScanComplete.
			if (pathPatterns == null)
			{
				return;
			}
			if (cancelled)
			{
				notifyCancelled();
			}
			for (PackageEntity pkg : packages)
			{
				if (cancelled)
				{
					break;
				}
				log(" ===================== junk scan package:" + pkg.groupName + "," + pkg.packageId + ", color:" + pkg.columnD);
				collector.onPackageStart(pkg.groupName, pkg.groupTitle, pkg.columnD, false);
				long totalSize = 0;
				int totalFileCount = 0;
				// Only in mode 1 is the image flag set, and only for the "$$IMAGE" group; it goes
				// to every queryByPath call.
				boolean isImageGroup = "$$IMAGE".equals(pkg.groupName)
						&& mode == 1;
				List<BasePathEntity> entitys = mode == 0 ? dao.getOtherBasePathsOfTask(pkg.packageId) : dao
						.getBasePathsOfTask(pkg.packageId);

				// Labelled so a cancel inside the base-path loop leaves both loops and moves on to
				// this package's totals.
				patterns: for (String storage : pathPatterns)
				{
					if (!cancelled)
					{
						for (BasePathEntity basePathEntity : entitys)
						{
							ScanResultSink.ScanResult[] results;
							collector.onStep();
							if (cancelled)
								break patterns;
							// For the "$$IMAGE" group, base paths whose columnH is 7 are skipped
							// in every mode.
							if ("$$IMAGE".equals(pkg.groupName)
									&& basePathEntity.columnH == 7)
							{
								continue;
							}
							// Three fresh results per base path and storage root, with advice 0, 2
							// and 1; appendFileClean receives all three and fills them.
							results = new ScanResultSink.ScanResult[] {
									new ScanResultSink.ScanResult(0),
									new ScanResultSink.ScanResult(2),
									new ScanResultSink.ScanResult(1) };
							// The looked-up string is appended to the storage root; a base path
							// absent from realPathMap adds nothing for that root.
							String hash = DataTransUtil.realPathMap.get(basePathEntity.hexBasePath);
							if (hash != null)
							{
								String absPath = storage + hash;
								// A separator is inserted only when the relative path does not
								// start with '/': with storage "/sdcard", lookup "/a" and path "b"
								// the result is "/sdcard/a/b", and path "/b" gives the same.
								if (basePathEntity.path != null && basePathEntity.path.length() > 0 && basePathEntity.path.charAt(0) != '/')
								{
									absPath += File.separator + basePathEntity.path;
								} else
								{
									absPath += basePathEntity.path;
								}
								log("** realAbsPath:" + absPath + ",id:" + basePathEntity.id + ",pathId:" + basePathEntity.pathId
										+ ",baseHash:" + basePathEntity.hexBasePath + ",opClean:" + basePathEntity.columnE + " pathType:"
										+ basePathEntity.columnC + ",importance:" + basePathEntity.ownType + ", openType:" + basePathEntity.columnI
										+ ", type2:" + basePathEntity.columnH + ", cacheDay:" + basePathEntity.columnF);
								// 特殊目录
								if ((basePathEntity.columnC & 0x10000L) != 0L)
								{
									log("PATH_TYPE_IS_RAGEX");
									// 正则目录
									if ((basePathEntity.columnC & 2L) == 0L)
									{
										// 是个目录状正则
										log(" NOT PATH_TYPE_IS_FILE");
										List<String> matchedPaths = PathPatternMatcher.findMatchedPaths(absPath);
										for (String matchedPath : matchedPaths)
										{
											if (cancelled)
												break;
											log("matchedPath:" + matchedPath);
											collector.onPathScanning(matchedPath);

											List<ScannedFile> files;
											files = MediaFileDao.getInstance().queryByPath(matchedPath, isImageGroup);
											if (files != null)
											{
												for (ScannedFile file : files)
												{
													// 判断是否满足条件
													if (ScanFileFilter.isFilePass(basePathEntity, file, matchedPath))
													{
														ScanFileFilter.appendFileClean(mode == 0, pkg, results, basePathEntity,
																file, recordAll, pathSize);
													}
												}
											}
										}
									} else
									{
										// 文件状正则
										log("PATH_TYPE_IS_FILE");
										// Index 0 holds the directory pattern that is expanded
										// into real directories, index 1 the pattern each file's
										// path must match; a null split adds nothing.
										String[] mathInfos = PathPatternMatcher.splitFilePattern(absPath);
										if (mathInfos != null)
										{
											List<String> matchedPaths = PathPatternMatcher.findMatchedPaths(mathInfos[0]);
											for (String matchedPath : matchedPaths)
											{
												if (cancelled)
													break;
												log("File matchedPath:" + matchedPath);
												collector.onPathScanning(matchedPath);

												List<ScannedFile> files;
												files = MediaFileDao.getInstance().queryByPath(matchedPath, isImageGroup);
												if (files != null)
												{
													for (ScannedFile file : files)
													{
														if (PathPatternMatcher.isMatch(mathInfos[1], file.path))
														{
															log("File isRegMath:" + file.name);
															// 判断是否满足条件
															if (ScanFileFilter.isFilePass(basePathEntity, file, matchedPath))
															{
																ScanFileFilter.appendFileClean(mode == 0, pkg, results,
																		basePathEntity, file, recordAll, pathSize);
															}
														}
													}
												}
											}
										}
									}
								} else
								{
									log(" NOT PATH_TYPE_IS_RAGEX");
									// 普通目录
									collector.onPathScanning(absPath);
									List<ScannedFile> files;
									files = MediaFileDao.getInstance().queryByPath(absPath, isImageGroup);
									if (files != null)
									{

										for (ScannedFile file : files)
										{
											if (cancelled) {
												break;
											}
											// 判断是否满足条件
											if (ScanFileFilter.isFilePass(basePathEntity, file, absPath))
											{
												ScanFileFilter.appendFileClean(mode == 0, pkg, results, basePathEntity, file,
														recordAll, pathSize);
											}
										}
									}
								}

								// Only results holding files are reported and counted: if the
								// three results hold 3, 0 and 2 files, two onResult calls go out
								// and totalFileCount grows by 5.
								for (int r = 0; r < results.length; r++)
								{
									if (cancelled)
										break;

									ScanResultSink.ScanResult result = results[r];
									long fileCount = result.fileIds.size();

									// 总结
									log("== RESULT-- pkg:" + pkg.groupName + " path:" + absPath + ", result size:" + result.totalSize
											+ ", filecount:" + result.fileIds.size() + ", advice:" + result.advice);
									if (fileCount > 0L)
									{
										totalSize += result.totalSize;
										totalFileCount += fileCount;
										result.groupId = pkg.id;
										result.opType = basePathEntity.columnG;
										result.seqId = basePathEntity.columnH;
										result.opClean = basePathEntity.columnE;
										result.groupName = pkg.groupName;
										collector.onResult(result);
									}
								}

							}
						}
					}
				}
				log("totalSize:" + totalSize + ", totalFileCount" + totalFileCount);
				if (totalFileCount != 0)
				{
					collector.onPackageDone(pkg.groupName, pkg.groupTitle, totalSize, totalFileCount);
				} else
				{
					// A package with no files is still reported when mode is neither 0 nor 1, or
					// in mode 1 for the "$$BIG_FILE", "$$IMAGE" and "$$APK" groups; otherwise it
					// stays silent.
					if ((mode != 0 && mode != 1)
							|| (mode == 1 && ("$$BIG_FILE".equals(pkg.groupName)
									|| "$$IMAGE".equals(pkg.groupName) || "$$APK"
										.equals(pkg.groupName))))
					{
						collector.onPackageDone(pkg.groupName, pkg.groupTitle, totalSize, totalFileCount);
					}
				}

			}
		} catch (Exception e)
		{
			// An exception is logged and ends the scan, but the finally block still reports
			// completion unless cancel() was called.
			e.printStackTrace();
			log("SCAN ERROR!" + e.getMessage());
		} finally
		{
			if (cancelled)
			{
				log("[CANCEL]  SCAN Canceled =-=--==-=========== !");
				collector.onScanCancelled();
			}
			else
			{
				collector.onFileSizes(pathSize);
				collector.onScanComplete();
			}
		}
	}
}
