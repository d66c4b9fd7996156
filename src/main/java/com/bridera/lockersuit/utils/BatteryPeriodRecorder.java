/*
 * Keeps three rolling histories of 30 durations each, in milliseconds: the time per one-percent
 * rise while charging at or below 95%, the time per one-percent rise above 95%, and the time per
 * one-percent drop while discharging with the screen on. The record methods are fed successive
 * BatteryInfo snapshots, which updateBatteryInfo fills from a battery broadcast Intent. Each new
 * duration is pushed into slot 0 and saved to one of three SharedPreferences files. The sum
 * methods turn the weighted averages of these histories into estimates in seconds of time left to
 * full charge or to empty.
 */
package com.bridera.lockersuit.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

import com.bridera.locker.AppLogger;
import com.bridera.lockersuit.BatteryInfo;

public class BatteryPeriodRecorder {
	private static final String TAG = BatteryPeriodRecorder.class.getSimpleName();
	private Context appContext;
	/**
	 * Slot 0 holds the newest duration, and each shift moves the older ones one slot later; a slot
	 * holding 0 counts as empty and is left out of the averages.
	 */
	private long[] fastPeriods = new long[30];
	private long[] slowPeriods = new long[30];
	private long[] consumePeriods = new long[30];
	private static SharedPreferences fastPrefs = null;
	private static SharedPreferences slowPrefs = null;
	private static SharedPreferences consumePrefs = null;
	/**
	 * Averages in whole seconds, recomputed by computeAveragePeriods and
	 * computeAverageConsumePeriod on each sum call.
	 */
	private float fastAveragePeriod;
	private float slowAveragePeriod;
	private int averageConsumePeriod;

	private long fastStartTime = -1;
	private long slowStartTime = -1;

	/**
	 * Level at the last recorded step of the current charge or discharge run, or -1 when no run is
	 * active; each record method resets the other mode's level so that a mode switch starts a
	 * fresh run.
	 */
	private long maxChargeLevel = -1;
	private long minConsumeLevel = -1;
	private long chargeStartTime = -1;
	private long consumeStartTime = -1;
	private static BatteryPeriodRecorder instance;
	private BatteryInfo batteryInfo;
	private static boolean initialized;

	private int sampleStep = 1;

	private BatteryPeriodRecorder(Context c) {
		batteryInfo = new BatteryInfo();
		initialized = false;
		appContext = c.getApplicationContext();
		slowPrefs = c.getSharedPreferences("slow_battery_utils.xml", Context.MODE_PRIVATE);
		fastPrefs = c.getSharedPreferences("fast_battery_utils.xml", Context.MODE_PRIVATE);
		consumePrefs = c.getSharedPreferences("consume_battery_utils.xml", Context.MODE_PRIVATE);
		loadPeriods();
	}

	public BatteryInfo getBatteryInfo() {
		return batteryInfo;
	}

	/**
	 * Takes the level from the "level" extra, falls back to DeviceUtils.getBatteryLevel when that
	 * is outside 0..100, and uses the extra again if both are out of range.
	 */
	public void updateBatteryInfo(Intent intent) {
		batteryInfo.charging = DeviceUtils.isCharging();
		batteryInfo.level = intent.getIntExtra("level", 0);
		batteryInfo.scale = intent.getIntExtra("scale", 100);
		if (batteryInfo.level < 0 || batteryInfo.level > 100) {
			batteryInfo.level = DeviceUtils.getBatteryLevel();
			if (batteryInfo.level < 0 || batteryInfo.level > 100) {
				batteryInfo.level = intent.getIntExtra("level", 0);
			}
		}
		// A level above 1000 is divided by 100, so 5000 becomes 50; the final check then restores
		// the raw extra if the result is still outside 0..100.
		if (batteryInfo.level > 1000) {
			batteryInfo.level = batteryInfo.level / 100;
		}
		if (batteryInfo.level < 0 || batteryInfo.level > 100) {
			batteryInfo.level = intent.getIntExtra("level", 0);
		}
	}

	/**
	 * Missing keys read as 0, so a fresh install starts with every slot empty.
	 */
	private void loadPeriods() {
		int i;
		for (i = 0; i < 30; i++) {
			long val = fastPrefs.getLong(i + 1 + "", 0);
			fastPeriods[i] = val;
		}
		for (i = 0; i < 30; i++) {
			long val = slowPrefs.getLong(i + 1 + "", 0);
			slowPeriods[i] = val;
		}
		for (i = 0; i < 30; i++) {
			long val = consumePrefs.getLong(i + 1 + "", 0);
			consumePeriods[i] = val;
		}

	}

	public static final class PeriodMode {
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		private static final int[] VALUES = { FIRST, SECOND, THIRD };

		protected PeriodMode() {
		}
	}

	/**
	 * Lazily creates the single shared recorder; synchronized so that concurrent first calls build
	 * only one, and it holds the application context.
	 */
	public static synchronized BatteryPeriodRecorder getInstance(Context c) {
		if (instance == null) {
			instance = new BatteryPeriodRecorder(c.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Only discharging samples taken with the screen on build a period; the timer starts at the
	 * first such sample and each one-percent drop closes one period.
	 */
	public void recordConsumePeriod(BatteryInfo currentInfo) {
		AppLogger.log("recordConsumePeriod:" + currentInfo.toString());
		maxChargeLevel = -1;
		if (!currentInfo.charging) {
			// is consume mode
			chargeStartTime = -1;
			PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
			// With the screen off the timer is cleared, so off-screen time never enters a period
			// and the next screen-on sample restarts timing.
			if (!pm.isScreenOn()) {
				consumeStartTime = -1;
				return;
			}
			int currentLevel = currentInfo.level;
			if (minConsumeLevel < 0) {
				minConsumeLevel = currentLevel;
			}
			if (currentLevel >= minConsumeLevel) {
			}
			if (this.consumeStartTime == -1) {
				this.consumeStartTime = System.currentTimeMillis();
			}
			boolean shouldRecord = false;
			// A duration is stored only when the level falls below the last recorded level; for
			// example a run starting at 80% with 79% seen 300000 ms later stores 300000 and
			// restarts the timer.
			if (currentLevel < minConsumeLevel && minConsumeLevel != -1) {
				shouldRecord = true;
				minConsumeLevel = currentLevel;
			}
			if (shouldRecord) {
				shiftConsumePeriods();
				consumePeriods[0] = System.currentTimeMillis() - consumeStartTime;
				DeviceUtils.log(TAG, "record time: " + consumePeriods[0]);
				consumePrefs.edit().putLong("0", consumePeriods[0]).apply();
				consumeStartTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Mirrors recordConsumePeriod for charging, but records each level rise and has no screen
	 * check.
	 */
	public void recordChargePeriod(BatteryInfo currentInfo) {
		minConsumeLevel = -1;
		if (currentInfo.charging) {
			// is charge mode
			consumeStartTime = -1;
			int currentLevel = currentInfo.level;
			if (maxChargeLevel < 0) {
				maxChargeLevel = currentLevel;
			}
			if (currentLevel <= maxChargeLevel) {
			}
			if (this.chargeStartTime == -1) {
				this.chargeStartTime = System.currentTimeMillis();
			}
			boolean shouldRecord = false;
			if (currentLevel > maxChargeLevel && maxChargeLevel != -1) {
				shouldRecord = true;
				maxChargeLevel = currentLevel;
			}
			if (shouldRecord) {
				// update the periods
				if (currentLevel <= 95) {
					shiftPeriods(true);
					fastPeriods[0] = System.currentTimeMillis() - chargeStartTime;
					DeviceUtils.log(TAG, "record time: " + fastPeriods[0]);
					fastPrefs.edit().putLong("0", fastPeriods[0]).apply();
				} else if (currentLevel > 95) {
					shiftPeriods(false);
					slowPeriods[0] = System.currentTimeMillis() - chargeStartTime;
					slowPrefs.edit().putLong("0", slowPeriods[0]).apply();
				}
				this.chargeStartTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Slot i-1 gets weight i, and count adds only the weights of non-empty slots; with slot 0 at
	 * 60000 and slot 1 at 90000, total is 240000, count is 3 and the average is 80 seconds.
	 */
	private void computeAverageConsumePeriod() {
		int count = 0, total = 0;
		for (int i = consumePeriods.length; i > 0; i--) {
			total += i * consumePeriods[i - 1];
			if (consumePeriods[i - 1] > 0) {
				count += i;
			}
		}
		if (count == 0) {
			count = 1;
		}
		// A count forced to 1 with an all-empty history gives an average of 0, which the sum
		// methods replace with defaults.
		averageConsumePeriod = (total / count) / 1000;
	}

	private void computeAveragePeriods() {
		int count = 0, total = 0;
		for (int i = fastPeriods.length; i > 0; i--) {
			total += (i * fastPeriods[i - 1]);
			if (fastPeriods[i - 1] > 0) {
				count += i;
			}
		}
		if (count == 0) {
			count = 1;
		}
		fastAveragePeriod = (total / count) / 1000;

		count = 0;
		total = 0;
		for (int i = slowPeriods.length; i > 0; i--) {
			total += (i * slowPeriods[i - 1]);
			if (slowPeriods[i - 1] > 0) {
				count += i;
			}
		}
		if (count == 0) {
			count = 1;
		}
		slowAveragePeriod = (total / count) / 1000;

		DeviceUtils.log(TAG, "computeAveragePeriod fast: " + fastAveragePeriod);
		DeviceUtils.log(TAG, "computeAveragePeriod slow: " + slowAveragePeriod);
	}

	/**
	 * Returns the estimated seconds until empty as the average seconds per percent times the
	 * level; with no history the default 1044 at 40% gives 41760 seconds.
	 */
	public int sumConsumePeriod(BatteryInfo info) {// 阵总耗电时长，耗时
		int level = info.level;
		// 计算mAverageConsumePeriod
		computeAverageConsumePeriod();
		// 0 means no history and takes the default; any average under 208 seconds is raised to
		// 208.
		if (averageConsumePeriod == 0) {
			averageConsumePeriod = 174 * 6;
		}
		if (averageConsumePeriod < 208) {
			averageConsumePeriod = 208;
		}
		int sumTime = (averageConsumePeriod * level);

		AppLogger.print("rjh", "sumConsumePeriod: " + sumTime + "  mAverageConsumePeriod: " + averageConsumePeriod);
		return sumTime;
	}

	/**
	 * Returns the estimated seconds to full, using 90 s and 180 s per percent when a history is
	 * empty and capping the averages at 450 s and 900 s.
	 */
	public int sumChargePeriod(BatteryInfo info) {
		int level = info.level;
		// 计算fastAveragePeriod slowAveragePeriod
		computeAveragePeriods();
		int sumTime;
		float mFastPeriod = 90;// 单位s
		float mSlowPeriod = 180;// 单位s

		if (fastAveragePeriod > 0) {
			mFastPeriod = fastAveragePeriod;
		}
		if (slowAveragePeriod > 0) {
			mSlowPeriod = slowAveragePeriod;
		}
		float maxFast = 75.0f * 6;// 单位s
		float maxSlow = 150.0f * 6;// 单位s
		if (mFastPeriod > maxFast) {
			mFastPeriod = maxFast;
		}
		if (mSlowPeriod > maxSlow) {
			mSlowPeriod = maxSlow;
		}
		// At or below 95% the estimate is five slow steps plus one fast step per missing percent
		// up to 95; at 50% with defaults that is 180*5 + 90*45 = 4950 seconds, and at 98% it is
		// 2*180 = 360.
		if (level <= 95) {
			sumTime = (int) (mSlowPeriod * 5 + mFastPeriod * (95 - level));
		} else {
			sumTime = (int) ((100 - level) * mSlowPeriod);
		}
		DeviceUtils.log(TAG, "mAverageFastPeriod: " + fastAveragePeriod);
		DeviceUtils.log(TAG, "" + slowAveragePeriod);
		DeviceUtils.log(TAG, "sumChargePeriod: " + sumTime);
		return sumTime;
	}

	/**
	 * Moves each consume duration one slot later, drops the one in slot 29 and saves slots 1..29
	 * under their index keys; the caller fills slot 0 after this.
	 */
	private void shiftConsumePeriods() {
		if (consumePeriods == null || consumePeriods.length == 0) {
			return;
		}
		SharedPreferences.Editor editor = consumePrefs.edit();
		String log = "consume data";
		for (int i = consumePeriods.length - 1; i > 0; i--) {
			consumePeriods[i] = consumePeriods[i - 1];
			editor.putLong(i + "", consumePeriods[i]);
			log += consumePeriods[i];
		}
		editor.apply();
		AppLogger.log(log);
	}

	/**
	 * A true flag shifts the fast history and its preferences file, a false one the slow history;
	 * slot 0 is left for the caller to overwrite.
	 */
	private void shiftPeriods(boolean flag) {
		// default is slow periods
		long[] target = slowPeriods;
		if (flag) {
			target = fastPeriods;
		}
		SharedPreferences.Editor editor = slowPrefs.edit();
		if (flag) {
			editor = fastPrefs.edit();
		}
		for (int i = target.length - 1; i > 0; i--) {
			target[i] = target[i - 1];
			editor.putLong(i + "", target[i]);
		}
		editor.apply();
	}
}
