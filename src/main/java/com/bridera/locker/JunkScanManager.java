/*
 * Lazily created singleton that runs a junk-file scan on a pool thread and relays the engine's
 * events as Messages to a Messenger when one is set. Start, cancel and exit requests go through a
 * Handler on the main looper: startSilentScan posts a start message, the handler launches
 * scanInBackground only when no scan is running, and that worker initializes the engine once
 * before starting it. MessengerScanCallback receives engine events, stores totals in BoolPrefs,
 * passes found apps to JunkCleaner, and forwards progress and a size-sorted app list. The volatile
 * scanning, cancelled and initialized flags are shared by the main thread, the worker and whatever
 * thread delivers callbacks.
 */
package com.bridera.locker;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.bridera.lockersuit.fileclean.model.ScanAppInfoModel;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.BoolPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class JunkScanManager
{

	private static final String TAG = "JunkFileScanManager";

	private ScanTask scanEngine;

	private volatile boolean initialized;

	private static JunkScanManager instance = null;

	private Messenger messenger = null;

	private static final int WHAT_START = 201;
	private static final int WHAT_CANCEL = 202;
	private static final int WHAT_EXIT = 203;

	public static Object lock = new Object();

	public volatile boolean scanning = false;

	public volatile boolean cancelled = false;

	private ScanMessageHandler handler;
	private volatile boolean silentMode;
	private long startTime;

	private JunkScanManager()
	{
		// An engine is built only on Honeycomb or later; otherwise scanEngine stays null and every
		// background run goes straight to cancelScan.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			scanEngine = new JunkScanner(new MessengerScanCallback(), 0);

		}
		// Bound to the main looper, so start, cancel and exit requests are handled one at a time
		// on the main thread, whichever thread sent them.
		handler = new ScanMessageHandler(Looper.getMainLooper());
	}

	public static JunkScanManager getInstance()
	{
		if (instance == null)
		{
			instance = new JunkScanManager();
		}
		return instance;
	}

	/**
	 * arg1 value marking a start message as silent; any other arg1 starts a normal scan.
	 */
	static final int SILENT_SCAN = 1;

	public void startSilentScan()
	{
		Logger.debug(TAG, "@@@ startScanSilently...");
		Message startMessage = handler.obtainMessage(WHAT_START);
		startMessage.arg1 = SILENT_SCAN;
		handler.sendMessage(startMessage);
	}

	private void scanInBackground()
	{
		// Taken before the task is queued, so the logged init and total costs include time spent
		// waiting for a pool thread.
		startTime = System.currentTimeMillis();
		ThreadPoolManager.getInstance().addTask(new Runnable()
		{
			@Override
			public void run()
			{
				// Captured once because an exit request can null scanEngine on the main thread
				// while this worker runs.
				final ScanTask engine = scanEngine;
				Logger.info(TAG, "scan step 1.");
				StatReporter.reportText(397541, (String) null, false);
				if (messenger != null)
				{
					Message startMessage = new Message();
					startMessage.what = 16777473;
					try
					{
						messenger.send(startMessage);
					} catch (RemoteException ex)
					{
					}
				}
				if (cancelled || engine == null)
				{
					cancelScan();
				} else
				{
					Logger.info(TAG, "scan step 2.");
					if (!initialized)
					{
						engine.init();

						// Marked initialized only if no cancel arrived during init, so an
						// interrupted init is repeated on the next scan.
						if (!cancelled)
						{
							initialized = true;
						}
						Logger.info(TAG, "JUNK_SCAN init cost:" + (System.currentTimeMillis() - startTime));
					}
					if (cancelled)
					{
						cancelScan();
					} else
					{
						engine.startScan();
					}
				}
			}
		}, "Junk-Scan");
	}

	/**
	 * Stops and releases the engine and clears initialized, so the next scan runs init again
	 * before starting.
	 */
	private void cancelScan()
	{
		scanning = false;
		initialized = false;
		ScanTask engine = scanEngine;
		if (engine != null)
		{
			engine.cancelAll();
			engine.release();
		}
		if (messenger != null)
		{
			Message finishMessage = new Message();
			finishMessage.what = 16777477;
			try
			{
				messenger.send(finishMessage);
			} catch (RemoteException ex)
			{
				ex.printStackTrace();
			}
		}
		Logger.info(TAG, "!! User canceled. 10.1");
	}

	class MessengerScanCallback implements ScanCallback
	{

		@Override
		public void onScanCancelled()
		{
			scanning = false;
			if (messenger != null)
			{
				Message finishMessage = new Message();
				finishMessage.what = 16777477;
				try
				{
					messenger.send(finishMessage);
				} catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onScanProgress(long currentFileSize, int curCheckNum, String currentPath)
		{
			if (messenger != null)
			{
				Message progressMessage = new Message();
				progressMessage.what = 16777478;
				Bundle bundle = new Bundle();
				bundle.putInt("PROGRESS_NUM", curCheckNum);
				bundle.putString("PROGRESS_PATH", currentPath);
				bundle.putLong("PROGRESS_SIZE", currentFileSize);
				progressMessage.setData(bundle);

				try
				{
					messenger.send(progressMessage);
				} catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onAppScanned(ScanAppInfoModel appModel)
		{
			if (messenger != null)
			{
				Message appScannedMessage = new Message();
				appScannedMessage.what = 16777475;
				Bundle bundle = new Bundle();
				bundle.putParcelable("APP_ENTITY", appModel);
				appScannedMessage.setData(bundle);
				try
				{
					messenger.send(appScannedMessage);
				} catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onScanFinished(HashMap<String, ScanAppInfoModel> appHashMap, long totalJunkSize, int totalJunkFileNum)
		{
			scanning = false;
			// The previous totals move to the last-scan slots before the new ones are stored: a
			// prior 50 MB scan followed by a 30 MB one leaves last size 50 MB and size 30 MB.
			long last_size = BoolPrefs.getInstance().getScanSize();
			long last_count = BoolPrefs.getInstance().getScanCount();
			BoolPrefs.getInstance().setLastScanSize(last_size);
			BoolPrefs.getInstance().setLastScanCount(last_count);
			long end = System.currentTimeMillis();
			BoolPrefs.getInstance().setScanTime(end);
			last_size = totalJunkSize;
			BoolPrefs.getInstance().setScanSize(last_size);
			BoolPrefs.getInstance().setScanCount(totalJunkFileNum);
			Logger.debug("JUNK_SCAN", "************* onScanFinish -- size" + totalJunkSize);
			// Every reported app is handed to JunkCleaner at once, whether or not a Messenger is
			// set or the scan was cancelled.
			if (appHashMap != null && appHashMap.size() > 0)
			{
				ArrayList<ScanAppInfoModel> stats = new ArrayList<ScanAppInfoModel>(appHashMap.values());
				JunkCleaner.getInstance().cleanAll(stats, null);
			}
			if (messenger != null)
			{
				if (cancelled)
				{
					onScanCancelled();
				} else
				{
					ArrayList<ScanAppInfoModel> appList = new ArrayList<ScanAppInfoModel>(appHashMap.values());
					// 排序
					Collections.sort(appList, new Comparator()
					{
						@Override
						public int compare(Object object, Object object2)
						{
							return compareBySize((ScanAppInfoModel) object, (ScanAppInfoModel) object2);
						}

						public int compareBySize(ScanAppInfoModel entity, ScanAppInfoModel entity2)
						{
							// Larger size sorts first; sizes 5, 9, 2 come out as 9, 5, 2.
							return entity.getSize() < entity2.getSize() ? 1
									: (entity.getSize() > entity2.getSize() ? -1 : 0);
						}
					});

					Message finishMessage = new Message();
					finishMessage.what = 16777476;
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("APP_LIST", appList);
					bundle.putLong("TOTAL_SIZE", totalJunkSize);
					bundle.putInt("TOTAL_FILE_COUNT", totalJunkFileNum);
					finishMessage.setData(bundle);
					try
					{
						messenger.send(finishMessage);
					} catch (RemoteException e)
					{
						e.printStackTrace();
					}
					//scan finish,release
					ScanTask engine = scanEngine;
					if (engine != null)
					{
						engine.release();
					}
					long cost = System.currentTimeMillis() - startTime;
					Logger.debug("TIME", "-=-=-=- SD_Card Scan Cost Time : " + cost);
				}
			}
		}
	}

	private class ScanMessageHandler extends Handler
	{

		private ScanMessageHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case WHAT_START:
				/*
				 * {@link#JunkScanManager.startSilentScan}发送的消息，这里从消息的arg1可以区分是不是静默扫描
				 */
				boolean isSilent = (msg.arg1 == SILENT_SCAN);
				if (isSilent)
				{
					silentMode = true;
					Logger.debug(TAG, " -- SILENCE SCAN -- ");
				}
				// A start request while a scan is running is ignored, though the silent flag above
				// is still recorded.
				if (!scanning)
				{
					scanning = true;
					cancelled = false;
					scanInBackground();
				}
				break;
			case WHAT_CANCEL:
				// Dropping queued start and cancel messages keeps a pending start from relaunching
				// the scan after this cancel.
				handler.removeMessages(WHAT_START);
				handler.removeMessages(WHAT_CANCEL);
				if (scanEngine != null)
				{
					scanEngine.cancelAll();
				}
				scanning = false;
				cancelled = true;
				break;
			case WHAT_EXIT:
				cancelled = true;
				if (scanEngine != null)
				{
					initialized = false;
					// Clearing instance makes the next getInstance build a fresh manager with a
					// new engine.
					instance = null;
					scanEngine.destroy();
					scanEngine = null;
				}
				break;
			default:
				break;
			}
		}
	}

}
