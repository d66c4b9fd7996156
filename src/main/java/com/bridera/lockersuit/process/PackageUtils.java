/*
 * Wraps PackageManager queries so that failing calls are retried. Each query is an anonymous
 * RetryTask whose runWithRetry makes up to two attempts, and between them it clears cached package
 * manager fields through reflection and sleeps two seconds. Overloads without a quiet flag pass
 * false, and a quiet task returns null at the first throwable instead of retrying.
 * getApplicationInfo and getPackageInfo make a single direct call on the main thread, which avoids
 * sleeping there, and return null on any exception. Off the main thread, a null result becomes
 * NameNotFoundException.
 */
package com.bridera.lockersuit.process;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.bridera.locker.Logger;
import com.bridera.lockersuit.GlobalConfig;

import java.lang.reflect.Field;
import java.util.List;

public class PackageUtils {

	/**
	 * Wait between attempts in runWithRetry; the boxed Long is unboxed for Thread.sleep.
	 */
	private static final Long retryDelayMs = 2000L;
	private static int maxErrorCount = 30;
	/**
	 * Shared by every RetryTask and raised on each non-quiet failure; nothing in this class resets
	 * it.
	 */
	private static int errorCount = 0;

	/**
	 * Prints the stack trace on every call, whatever tryCount and errorCount hold.
	 */
	private static void logFailure(int tryCount, Throwable throwable) {
		if (1 != tryCount && errorCount > maxErrorCount) {
		}
		throwable.printStackTrace();
	}

	public static void handleError(Throwable throwable) {
	}

	public static List<PackageInfo> getInstalledPackages(final PackageManager manager, final int flags) {
		return getInstalledPackages(manager, flags, false);
	}

	public static List<PackageInfo> getInstalledPackages(
			final PackageManager manager,
			final int flags,
			boolean quietDrop) {
		// Yields null if both attempts throw, or at once if quietDrop is set and the first attempt
		// throws.
		return new RetryTask<List<PackageInfo>>(quietDrop) {
			@Override
			public List<PackageInfo> run() {
				return queryPackages();
			}

			public List<PackageInfo> queryPackages() {
				return manager.getInstalledPackages(flags);
			}
		}.runWithRetry();
	}


	public static CharSequence getAppLabel(final PackageManager manager, final ApplicationInfo applicationInfo) {
		return getAppLabel(manager, applicationInfo, false);
	}

	public static CharSequence getAppLabel(
			final PackageManager manager,
			final ApplicationInfo applicationInfo,
			boolean quietDrop) {
		return new RetryTask<CharSequence>(quietDrop) {
			@Override
			public CharSequence run() {
				return queryAppLabel();
			}

			public CharSequence queryAppLabel() {
				return manager.getApplicationLabel(applicationInfo);
			}
		}.runWithRetry();

	}

	/**
	 * A thread counts as main if its id is 1 or its name is "main".
	 */
	private static boolean isMainThread() {
		String mainThreadName = "main";
		String currThreadName = Thread.currentThread().getName();
		boolean mainThreadName2 = Thread.currentThread().getId() == 1;
		return mainThreadName2 || (currThreadName != null && currThreadName.equals(mainThreadName));
	}

	public static ApplicationInfo getApplicationInfo(
			final PackageManager manager,
			final String packagename,
			final int flags) throws PackageManager.NameNotFoundException {
		return getApplicationInfo(manager, packagename, flags, false);
	}

	public static ApplicationInfo getApplicationInfo(
			final PackageManager manager,
			final String packagename,
			final int flags, boolean quiet) throws PackageManager.NameNotFoundException {
		ApplicationInfo applicationInfo;
		// A single attempt with every exception swallowed, so on the main thread callers get null
		// instead of NameNotFoundException.
		if (isMainThread()) {
			applicationInfo = null;
			try {
				applicationInfo = manager.getApplicationInfo(packagename, flags);
			} catch (Exception e) {
			}
		} else {
			applicationInfo = new RetryTask<ApplicationInfo>(quiet) {
				@Override
				public ApplicationInfo run() {
					return queryApplicationInfo();
				}

				// Converting NameNotFoundException to null inside the task means a missing package
				// is not retried; only other throwables trigger the reset-and-sleep path.
				public ApplicationInfo queryApplicationInfo() {
					try {
						return manager.getApplicationInfo(packagename, flags);
					} catch (PackageManager.NameNotFoundException e) {
						return null;
					}
				}
			}.runWithRetry();
			// Null here covers not found, two failed attempts and a quiet drop, and all of them
			// are reported as NameNotFoundException.
			if (null == applicationInfo) {
				throw new PackageManager.NameNotFoundException(packagename);
			}
		}

		return applicationInfo;
	}

	public static ServiceInfo getServiceInfo(
			final PackageManager manager,
			final ComponentName component,
			final int flags) {
		// There is no main-thread branch and quiet is false, so a failing call sleeps the caller
		// for 2000 ms even on the main thread. It returns null when the service is not found or
		// both attempts fail.
		return new RetryTask<ServiceInfo>(false) {
			@Override
			public ServiceInfo run() {
				try {
					return manager.getServiceInfo(component, flags);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}
		}.runWithRetry();
	}

	public static PackageInfo getPackageInfo(
			final PackageManager manager,
			final String packagename,
			final int flags) throws PackageManager.NameNotFoundException {
		return getPackageInfo(manager, packagename, flags, false);
	}

	public static PackageInfo getPackageInfo(
			final PackageManager manager,
			final String packagename,
			final int flags, boolean quiet) throws PackageManager.NameNotFoundException {
		PackageInfo packageInfo;

		// The same split as getApplicationInfo with the branches in the opposite order.
		if (!isMainThread()) {

			packageInfo = new RetryTask<PackageInfo>(quiet) {
				@Override
				public PackageInfo run() {
					return queryPackageInfo();
				}

				public PackageInfo queryPackageInfo() {
					try {
						return manager.getPackageInfo(packagename, flags);
					} catch (PackageManager.NameNotFoundException e) {
						return null;
					}
				}
			}.runWithRetry();
			if (null == packageInfo) {
				throw new PackageManager.NameNotFoundException(packagename);
			}
		} else {
			try {
				packageInfo = manager.getPackageInfo(packagename, flags);
			} catch (Exception e) {
				// Unlike the main-thread branch of getApplicationInfo, the failure is printed
				// before null is returned.
				e.printStackTrace();
				packageInfo = null;
			}
		}
		return packageInfo;
	}

	private static abstract class RetryTask<T> {

		private boolean quiet;

		public RetryTask(boolean quiet) {
			this.quiet = quiet;
		}

		public abstract T run();

		/**
		 * Example: attempt 0 throws, so the failure is logged, errorCount goes up by one, the
		 * manager fields are cleared and the task sleeps 2000 ms. If attempt 1 throws too, the
		 * same steps repeat and the loop ends with null, about 4 seconds later.
		 */
		public T runWithRetry() {
			for (int tryCount = 0; tryCount < 2; tryCount++) {
				try {
					return run();
				} catch (Throwable throwable) {
					if (quiet) {
						handleError(throwable);
						return null;
					}
					logFailure(tryCount, throwable);
					++errorCount;
					resetPackageManager();
					try {
						Thread.sleep(retryDelayMs);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
	}

	private static void resetPackageManager() {
		Context mContext = GlobalConfig.getContext();
		// Reflection is attempted only when the global context's class directly extends
		// Application.
		if (mContext == null || !mContext.getClass().getSuperclass().equals(Application.class)) {
			return;
		}
		// For a direct Application subclass this is ContextWrapper, the class that declares mBase.
		Class<?> superClazz = mContext.getClass().getSuperclass().getSuperclass();
		if (null != superClazz) {
			try {
				// 先获取到当前的ActivityThread对象
				Field mBaseField = superClazz.getDeclaredField("mBase");
				mBaseField.setAccessible(true);
				//Context
				Object mBase = mBaseField.get(mContext);
				// The wrapped base context, whose class is expected to declare mMainThread and
				// mPackageManager.
				Class mBaseClass = mBase.getClass();

				// A missing field raises NoSuchFieldException, which jumps to the catch and skips
				// the remaining clears.
				Field mMainThreadField = mBaseClass.getDeclaredField("mMainThread");
				if (null != mMainThreadField) {
					Logger.debug("pms", "has mMainThread");
					mMainThreadField.setAccessible(true);
					Object mMainThread = mMainThreadField.get(mBase);
					if (null != mMainThread) {
						Class<?> mainThreadClass = mMainThread.getClass();
						Field sPackageManagerField = mainThreadClass.getDeclaredField("sPackageManager");
						if (null != sPackageManagerField) {
							Logger.info("pms", "clear sPackageManager");
							sPackageManagerField.setAccessible(true);
							// Nulls the sPackageManager field read from the mMainThread object.
							sPackageManagerField.set(mMainThread, null);
						}
					}
				}

				if (null != mBase) {
					Logger.debug("pms", "null != mBase");
					Field mPackageManagerField = mBaseClass.getDeclaredField("mPackageManager");
					if (null != mPackageManagerField) {
						Logger.info("pms", "clear packageManager");
						mPackageManagerField.setAccessible(true);
						// Drops the base context's cached package manager field before the next
						// attempt.
						mPackageManagerField.set(mBase, null);
					}
				}
			} catch (Exception ignore) {
				// Reflection failures are printed only, and runWithRetry still sleeps and tries
				// again.
				ignore.printStackTrace();
			}
		}
	}
}
