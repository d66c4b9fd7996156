package com.bridera.lockersuit;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridera.lockersuit.utils.BatteryPeriodRecorder;

/**
 * The battery as the background process last saw it, with the estimated seconds to full
 * (chargeTime) and to empty (consumeTime); it travels to the foreground under "battery_info".
 */
public class BatteryInfo implements Parcelable {
	public boolean charging;
	public int level;
	/**
	 * 100 until it is set, so when no scale is given, level reads as a percent.
	 */
	public int scale = 100;
	public int chargeTime;
	public int consumeTime;

	public BatteryInfo() {
	}

	/**
	 * Seconds until full while charging, else seconds until empty.
	 */
	public int getRemainSeconds() {
		return charging ? chargeTime : consumeTime;
	}

	/**
	 * The charging phase: fast below 96%, slow up to full, trickle when full; 0 when not charging.
	 */
	public int getChargeRate() {
		if (!charging) {
			return 0;
		}
		// level is compared without scale, so it must be a percent: 95 is FIRST, 96 to 99 SECOND,
		// 100 THIRD.
		if (level < 96) {
			return BatteryPeriodRecorder.PeriodMode.FIRST;
		}
		return level < 100 ? BatteryPeriodRecorder.PeriodMode.SECOND : BatteryPeriodRecorder.PeriodMode.THIRD;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean goes as 1 or 0; CREATOR reads the fields back in this order.
		dest.writeInt(charging ? 1 : 0);
		dest.writeInt(level);
		dest.writeInt(scale);
		dest.writeInt(chargeTime);
		dest.writeInt(consumeTime);
	}

	public static final Creator<BatteryInfo> CREATOR = new Creator<BatteryInfo>() {
		@Override
		public BatteryInfo createFromParcel(Parcel in) {
			BatteryInfo info = new BatteryInfo();
			info.charging = in.readInt() != 0;
			info.level = in.readInt();
			info.scale = in.readInt();
			info.chargeTime = in.readInt();
			info.consumeTime = in.readInt();
			return info;
		}

		@Override
		public BatteryInfo[] newArray(int size) {
			return new BatteryInfo[size];
		}
	};

	@Override
	public String toString() {
		return "BatteryInfo{charging=" + charging + ", level=" + level + "/" + scale + ", chargeTime=" + chargeTime
				+ ", consumeTime=" + consumeTime + "}";
	}
}
