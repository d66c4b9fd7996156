/*
 * Tracks how long the battery takes to gain or lose each percent and turns those samples into time
 * estimates. Battery intents feed updateBatteryInfo, and callers pass the resulting BatteryInfo to
 * recordChargePeriod or recordConsumePeriod. Each completed percent step is pushed to the front of
 * a 30-slot history, which is mirrored into one of three SharedPreferences files under the keys
 * "0" to "29". sumChargePeriod and sumConsumePeriod compute weighted averages of those histories
 * and multiply them by the percent remaining. One instance, built with the application context,
 * owns this state, and its constructor sets the static preference handles.
 */
package com.bridera.lockersuit.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

import com.bridera.locker.AppLog;
import com.bridera.lockersuit.BatteryInfo;

public class BatteryUtils {
    /**
     * Created lazily by getInstance and never reset, so the histories live for the whole process.
     */
    private static BatteryUtils sInstance = null;
    /**
     * Averages in whole seconds per percent, recomputed from the histories on each estimate call.
     */
    private float averageFastPeriod;
    private float averageSlowPeriod;
    private int averageConsumePeriod;
    /**
     * Wall-clock millis when the current percent step began (this field for charging,
     * consumeStartTime for discharging); -1 means no step is being timed.
     */
    private long chargeStartTime;
    private static boolean initialized;
    private static final String TAG = BatteryUtils.class.getSimpleName();
    private static final int HISTORY_COUNT = 30;
    /**
     * Index 0 holds the newest period in milliseconds, and each new sample shifts older ones
     * toward index 29; 0 marks an empty slot. Fast covers charge steps ending at or below 95
     * percent, slow covers those above 95, and consume covers screen-on discharge.
     */
    private long[] fastPeriods;
    private long[] slowPeriods;
    private long[] consumePeriods;
    private long lastScreenOffTime;
    private long lastDischargeTime;
    /**
     * Level at the start of the current step, -1 when unset. Each charge call clears the consume
     * baseline and each consume call clears the charge baseline, so switching between charging and
     * discharging restarts timing.
     */
    private long lastChargeLevel;
    private long lastConsumeLevel;
    private long consumeStartTime;
    private int sampleStep;
    private Context appContext;
    private static SharedPreferences fastPrefs = null;
    private static SharedPreferences slowPrefs = null;
    private static SharedPreferences consumePrefs = null;
    private BatteryInfo batteryInfo;

    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    /**
     * Fills the shared BatteryInfo from the intent's extras. The level is kept only when it lies
     * in 0 to 100. Otherwise CommonUtils.getBatteryLevel is tried, and if that is also out of
     * range the raw intent value is taken back. The scale is stored but is not applied to the
     * level.
     */
    public void updateBatteryInfo(final Intent intent) {
        batteryInfo.charging = CommonUtils.isCharging();
        batteryInfo.level = intent.getIntExtra("level", 0);

        batteryInfo.scale = intent.getIntExtra("scale", 100);
        if (batteryInfo.level < 0 || batteryInfo.level > 100) {
            batteryInfo.level = CommonUtils.getBatteryLevel();
            if (batteryInfo.level < 0 || batteryInfo.level > 100) {
                batteryInfo.level = intent.getIntExtra("level", 0);
            }
        }
        // A raw level above 1000 is divided by 100, e.g. 5500 becomes 55.
        if (batteryInfo.level > 1000) {
            batteryInfo.level = batteryInfo.level / 100;
        }

        // A level still outside 0 to 100 reverts to the intent's raw value, or to 0 when the extra
        // is absent.
        if (batteryInfo.level < 0 || batteryInfo.level > 100) {
            batteryInfo.level = intent.getIntExtra("level", 0);
        }
    }

    /**
     * Slot i is filled from key i. A missing key reads as 0, which the averages treat as "no
     * sample".
     */
    private void loadPeriods() {
        for (int i = 0; i < HISTORY_COUNT; i++) {
            final long time = fastPrefs.getLong(i + "", 0L);
            fastPeriods[i] = time;
        }

        for (int i = 0; i < HISTORY_COUNT; i++) {
            final long time = slowPrefs.getLong(i + "", 0L);
            slowPeriods[i] = time;
        }

        for (int i = 0; i < HISTORY_COUNT; i++) {
            final long time = consumePrefs.getLong(i + "", 0L);
            consumePeriods[i] = time;
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Only the application
     * context is kept, so a passed Activity is not retained.
     */
    public static synchronized BatteryUtils getInstance(final Context context) {
        if (BatteryUtils.sInstance == null) {
            BatteryUtils.sInstance = new BatteryUtils(
                    context.getApplicationContext());
        }
        return BatteryUtils.sInstance;
    }

    /**
     * Starts every baseline and timer at -1 and reads the stored histories, so estimates use
     * samples from earlier sessions from the first call on.
     */
    private BatteryUtils(final Context context) {
        this.fastPeriods = new long[30];
        this.slowPeriods = new long[30];
        this.consumePeriods = new long[30];
        this.lastScreenOffTime = -1L;
        this.lastDischargeTime = -1L;
        this.lastChargeLevel = -1L;
        this.lastConsumeLevel = -1L;
        this.chargeStartTime = -1L;
        this.consumeStartTime = -1L;
        this.sampleStep = 1;
        this.batteryInfo = new BatteryInfo();
        BatteryUtils.initialized = false;
        this.appContext = context.getApplicationContext();
        BatteryUtils.slowPrefs = context.getSharedPreferences("slow_battery_utils.xml", 0);
        BatteryUtils.fastPrefs = context.getSharedPreferences("fast_battery_utils.xml", 0);
        BatteryUtils.consumePrefs = context.getSharedPreferences("consume_battery_utils.xml", 0);
        this.loadPeriods();
    }

    /**
     * Maps level to a stage: 0–59 is quick, 60–99 is continuous, and 100 or above is trickle. For
     * example, level 75 gives CONTINUOUS_CHARGE.
     */
    public static ChargeType getChargeStage(final BatteryInfo batteryInfo) {
        if (batteryInfo.level < 60) {
            return ChargeType.QUICK_CHARGE;
        }
        if (batteryInfo.level < 100) {
            return ChargeType.CONTINUOUS_CHARGE;
        }
        return ChargeType.TRICKLE_CHARGE;
    }

    /**
     * Clears the charge baseline first, then times discharge only while the screen is on. With the
     * screen off the timer is dropped, so screen-off time never counts toward a sample.
     */
    public void recordConsumePeriod(final BatteryInfo batteryInfo) {
        AppLog.debug("recordConsumePeriod:" + batteryInfo.toString());
        this.lastChargeLevel = -1L;
        this.chargeStartTime = -1L;
        if (!batteryInfo.charging) {
            if (!((PowerManager) this.appContext.getSystemService("power")).isScreenOn()) {
                this.consumeStartTime = -1L;
            } else {
                final int batteryRealLevel = batteryInfo.level;
                // The first screen-on call after a reset only records the baseline level. No
                // sample is produced until the level falls below it.
                if (this.lastConsumeLevel < 0L) {
                    this.lastConsumeLevel = batteryRealLevel;
                } else if (batteryRealLevel >= this.lastConsumeLevel) {
                }
                if (this.consumeStartTime == -1L) {
                    this.consumeStartTime = System.currentTimeMillis();
                }

                boolean shouldReport = false;
                // Only a drop finishes a step; an equal or higher level keeps the old baseline and
                // timer running. For example, with baseline 80 and the timer started at t, level
                // 79 at t+300000 stores 300000 ms in slot 0.
                if (batteryRealLevel < this.lastConsumeLevel && this.lastConsumeLevel != -1L) {
                    this.lastConsumeLevel = batteryRealLevel;
                    shouldReport = true;
                }

                if (shouldReport) {
                    this.shiftConsumeData();
                    this.consumePeriods[0] = System.currentTimeMillis() - this.consumeStartTime;
                    CommonUtils.log(TAG, "record time: " + this.consumePeriods[0]);
                    // Only key "0" is written here, because shiftConsumeData has already persisted
                    // keys 1 to 29.
                    BatteryUtils.consumePrefs.edit().putLong("0", this.consumePeriods[0]).apply();
                    // Restarting the timer now makes the next sample measure only the following
                    // percent.
                    this.consumeStartTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Charging counterpart of recordConsumePeriod, without the screen check. Each percent gained
     * closes a step. Steps ending at 95 or below go to the fast history and those above 95 go to
     * the slow one, matching how sumChargePeriod splits the remaining percent.
     */
    public void recordChargePeriod(final BatteryInfo batteryInfo) {
        this.lastConsumeLevel = -1L;
        this.consumeStartTime = -1L;
        if (batteryInfo.charging) {
            final int batteryRealLevel = batteryInfo.level;

            if (this.lastChargeLevel < 0L) {
                this.lastChargeLevel = batteryRealLevel;
            } else if (batteryRealLevel <= this.lastChargeLevel) {
            }
            if (this.chargeStartTime == -1L) {
                this.chargeStartTime = System.currentTimeMillis();
            }

            boolean shouldReport = false;
            // A rise above the baseline finishes the step. For example, baseline 40 and level 41
            // record the elapsed time as a fast period.
            if (batteryRealLevel > this.lastChargeLevel && this.lastChargeLevel != -1L) {
                this.lastChargeLevel = batteryRealLevel;
                shouldReport = true;
            }

            if (shouldReport) {
                if (batteryRealLevel <= 95) {
                    this.shiftPeriods(true);
                    this.fastPeriods[0] = System.currentTimeMillis() - this.chargeStartTime;
                    CommonUtils.log(TAG, "record time: " + this.fastPeriods[0]);
                    // commit writes synchronously, unlike the apply calls used by the shift and
                    // the consume path.
                    BatteryUtils.fastPrefs.edit().putLong("0", this.fastPeriods[0]).commit();
                } else if (batteryRealLevel > 95) {
                    this.shiftPeriods(false);
                    this.slowPeriods[0] = System.currentTimeMillis() - this.chargeStartTime;
                    BatteryUtils.slowPrefs.edit().putLong("0", this.slowPeriods[0]).commit();
                }
                // Restarted after either branch, so the next step is timed from this rise.
                this.chargeStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Weights slot i-1 by i, so slot 0 (the newest) counts once and slot 29 counts thirty times.
     * The sum is divided by the weights of non-empty slots only. For example, slot 0 = 60000 and
     * slot 1 = 120000 give (60000 + 240000) / 3 = 100000 ms, stored as 100 seconds. An empty
     * history divides by 1 and yields 0.
     */
    private void computeAverageConsumePeriod() {
        int consumeWeight = 0;
        int weightIndex = 0;

        for (int i = this.consumePeriods.length; i > 0; --i) {
            consumeWeight = (int) (consumeWeight + i * this.consumePeriods[i - 1]);
            if (this.consumePeriods[i - 1] > 0L) weightIndex += i;
        }
        this.averageConsumePeriod = consumeWeight / ((weightIndex == 0) ? 1 : weightIndex);
        this.averageConsumePeriod /= 1000;
    }

    /**
     * Applies the consume average's weighting to the fast and slow histories. The divisions are
     * integer, so the float fields hold whole seconds. An empty history yields 0, which
     * sumChargePeriod replaces with a default.
     */
    private void computeAveragePeriods() {
        int fastWeight = 0;
        int fastValidDataCount = 0;
        for (int i = this.fastPeriods.length; i > 0; --i) {
            fastWeight = (int) (fastWeight + i * this.fastPeriods[i - 1]);
            if (this.fastPeriods[i - 1] > 0L) fastValidDataCount += i;
        }
        this.averageFastPeriod = fastWeight / ((fastValidDataCount == 0) ? 1 : fastValidDataCount) / 1000;
        int slowWeight = 0;
        int slowValidDataCount = 0;
        for (int i = this.slowPeriods.length; i > 0; --i) {
            slowWeight = (int) (slowWeight + i * this.slowPeriods[i - 1]);
            if (this.slowPeriods[i - 1] > 0L) slowValidDataCount += i;
        }
        this.averageSlowPeriod = slowWeight / ((slowValidDataCount == 0) ? 1 : slowValidDataCount) / 1000;
        CommonUtils.log(TAG, "computeAveragePeriod fast: " + this.averageFastPeriod);
        CommonUtils.log(TAG, "computeAveragePeriod slow: " + this.averageSlowPeriod);
    }

    /**
     * Estimates the remaining discharge time in seconds as level times seconds per percent. An
     * empty history falls back to 1044 s per percent, and any average below 208 s is raised to
     * 208. For example, level 50 with no samples gives 52200 s.
     */
    public int sumConsumePeriod(final BatteryInfo batteryInfo) {
        final int batteryLevel = batteryInfo.level;
        computeAverageConsumePeriod();
        if (this.averageConsumePeriod == 0) {
            this.averageConsumePeriod = 1044;
        }

        if (this.averageConsumePeriod < 208) {
            this.averageConsumePeriod = 208;
        }
        final int timeConsume = batteryLevel * this.averageConsumePeriod;
        AppLog.info("jdoe", "sumConsumePeriod: " + timeConsume + "  mAverageConsumePeriod: " + this.averageConsumePeriod);
        return timeConsume;
    }

    /**
     * Estimates the seconds to full charge. Defaults of 90 s (fast) and 180 s (slow) per percent
     * replace empty averages, and the averages are capped at 450 s and 900 s. At 95 percent or
     * below, the fast rate covers the gap up to 95 and five slow percents are added; above 95,
     * only the slow rate applies. With defaults, level 80 gives 90 × 15 + 180 × 5 = 2250 s and
     * level 98 gives 180 × 2 = 360 s.
     */
    public int sumChargePeriod(final BatteryInfo batteryInfo) {
        final int level = batteryInfo.level;
        this.computeAveragePeriods();
        float fastPeriod = 90.0f;
        if (this.averageFastPeriod > 0.0f) {
            fastPeriod = this.averageFastPeriod;
        }
        float slowPeriod = 180.0f;
        if (this.averageSlowPeriod > 0.0f) {
            slowPeriod = this.averageSlowPeriod;
        }
        if (fastPeriod > 450.0f) {
            fastPeriod = 450.0f;
        }
        if (slowPeriod > 900.0f) {
            slowPeriod = 900.0f;
        }
        int timeCharge;
        if (level <= 95) {
            timeCharge = (int) (fastPeriod * (95 - level) + slowPeriod * 5.0f);
        } else {
            timeCharge = (int) (slowPeriod * (100 - level));
        }
        CommonUtils.log(BatteryUtils.TAG, "mAverageFastPeriod: " + this.averageFastPeriod);
        CommonUtils.log(BatteryUtils.TAG, "" + this.averageSlowPeriod);
        CommonUtils.log(BatteryUtils.TAG, "sumChargePeriod: " + timeCharge);
        return timeCharge;
    }

    /**
     * Moves each consume sample one slot older, dropping slot 29, and writes keys 1 to 29 in one
     * batched edit. Slot 0 keeps its old value until the caller overwrites it. Iterating from the
     * end copies each value before it is overwritten.
     */
    private void shiftConsumeData() {
        if (this.consumePeriods == null || this.consumePeriods.length == 0) {
            return;
        }
        String printStrs = "consume data";
        SharedPreferences.Editor editor = BatteryUtils.consumePrefs.edit();
        for (int i = this.consumePeriods.length - 1; i > 0; --i) {
            this.consumePeriods[i] = this.consumePeriods[i - 1];
            editor.putLong("" + i, this.consumePeriods[i]);
            printStrs = printStrs + this.consumePeriods[i];
        }
        editor.apply();
        AppLog.debug(printStrs);
    }

    /**
     * Applies the same shift to the fast or slow history, chosen by isFast, using the editor of
     * the matching preference file.
     */
    private void shiftPeriods(boolean isFast) {
        final long[] periods = isFast ? fastPeriods : slowPeriods;
        final SharedPreferences.Editor editor = isFast ? BatteryUtils.fastPrefs.edit() : BatteryUtils.slowPrefs.edit();
        for (int i = periods.length - 1; i > 0; --i) {
            periods[i] = periods[i - 1];
            editor.putLong("" + i, periods[i]);
        }
        editor.apply();
    }

    public enum ChargeType {
        QUICK_CHARGE,
        CONTINUOUS_CHARGE,
        TRICKLE_CHARGE
    }
}
