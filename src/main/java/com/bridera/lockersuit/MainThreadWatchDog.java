/*
 * Detects stalls on the main thread while enabled is true. start hooks the main Looper's message
 * logging: each dispatch start line (">") arms a delayed message on a separate "WatchDog" thread,
 * and each finish line ("<") cancels it, so the message fires only when a single dispatch runs
 * past 1500 ms. reportBlock then logs the process name, the elapsed time and the main thread's
 * stack, and ends the process when exitOnBlock is set.
 */
package com.bridera.lockersuit;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Printer;
import android.widget.Toast;

import com.bridera.locker.Logger;
import com.bridera.lockersuit.utils.CommonUtils;

public class MainThreadWatchDog {
	private static Handler watchDogHandler;
	private static long lastMessageTime;
	/**
	 * Must be true before start is called; otherwise start returns without hooking anything.
	 */
	public static boolean enabled = false;
	private static final String TAG = MainThreadWatchDog.class.getSimpleName();
	private static boolean exitOnBlock = false;

	private static final int MSG_WHAT_ON_BLOCKED = 100;

	public static void start() {
		if (!enabled) {
			return;
		}
		HandlerThread thread = new HandlerThread("WatchDog");
		thread.start();
		watchDogHandler = new Handler(thread.getLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_WHAT_ON_BLOCKED:
					// Drops any queued duplicates so a stall is reported once.
					removeMessages(MSG_WHAT_ON_BLOCKED);
					reportBlock();
					break;

				default:
					break;
				}
			}

		};
		// Replaces any Printer already set on the main Looper.
		Looper.getMainLooper().setMessageLogging(new Printer() {

			@Override
			public void println(String x) {
				if (x.startsWith(">")) {
					lastMessageTime = System.currentTimeMillis();
					watchDogHandler.sendEmptyMessageDelayed(MSG_WHAT_ON_BLOCKED, 1500);
				} else if (x.startsWith("<")) {
					watchDogHandler.removeMessages(MSG_WHAT_ON_BLOCKED);
				}
			}
		});

	}

	private static void reportBlock() {
		final StringBuilder trace = new StringBuilder();
		StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
		if (stackTrace != null) {
			StackTraceElement e = null;
			for (int i = 0; i < stackTrace.length; i++) {
				e = stackTrace[i];
				trace.append(e.getClassName() + "(SourceFile:" + e.getLineNumber() + ")").append("\n");
			}
		}

		String process = CommonUtils.getProcessName(GlobalConfig.getContext(), android.os.Process.myPid());
		// Measured from the latest dispatch start, e.g. a dispatch starting at 10000 ms and a
		// report at 11520 ms gives 1520.
		long blockTime = System.currentTimeMillis() - lastMessageTime;
		Logger.e(TAG, "[" + process + "]" + "========== Dog's Hungry : MainThreadBlocked (" + blockTime + "ms) !!\" =========");

		Logger.e(TAG, trace.toString());

		if (exitOnBlock) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(GlobalConfig.getContext(), trace.toString(), Toast.LENGTH_LONG).show();
				}
			});

			try {
				// The 5000 ms pause runs on the watchdog thread before the process exits.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.exit(0);
		}
	}
}
