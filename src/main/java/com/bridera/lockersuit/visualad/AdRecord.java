package com.bridera.lockersuit.visualad;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bridera.lockersuit.videoad.VideoAdPaths;

import java.io.File;

/**
 * One downloaded video ad: the row of VideoAdProvider, the folder named after its setup time that
 * holds the sheet and media, and the tags parsed from the sheet. The foreground gets it through
 * the 6005 command and sends it back with 6006.
 */
public class AdRecord implements Parcelable {
	public int id;
	/** 0 ready, 2 parse failed, 3 video failed, 4 image failed, 5 icon failed. */
	public int state;
	public int downloadPhase;
	public long setupTime;
	public long updateTime;
	public long total;
	public int duration;
	public long clickTime;
	/** 1 playing, 2 played to the end. */
	public int playState;
	public boolean imageReady;
	/** Video and main image file names joined, set by AdXmlParser. */
	public String key;
	/** The ad's folder, ending with a separator. */
	public String resDir;

	public TagRecord mainImage;
	public TagRecord icon;
	public TagRecord video;
	public TagRecord action;
	public TagRecord impressionTracker;
	public TagRecord completionTracker;

	public String headline;
	public String mainText;
	public String ctaText;
	public String rating;

	public AdRecord() {
		// The setup time is now, so a new record gets a folder named after this moment.
		this(System.currentTimeMillis());
	}

	/** A record whose folder under the ad root is named after the given setup time. */
	public AdRecord(long setupTime) {
		this.setupTime = setupTime;
		updateTime = setupTime;
		// Records with the same setup time share a folder, and isSameAs treats them as one ad. For
		// 1700000000000 the folder is the ad root plus "1700000000000/".
		resDir = VideoAdPaths.adResourceDir + setupTime + File.separator;
	}

	/** Set up before today, the same rule AdRecordStore.removeOutOfDateAds applies. */
	public boolean isExpired() {
		// A record set up at 23:59 yesterday counts as expired from midnight today.
		return setupTime < AdUtils.getTodayStartMillis();
	}

	public boolean isSameAs(AdRecord other) {
		// Compared by folder only; id, state and tags are ignored. Two null folders count as
		// equal.
		return other != null && TextUtils.equals(resDir, other.resDir);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; add or reorder fields in both
	 * places.
	 */
	protected AdRecord(Parcel in) {
		id = in.readInt();
		state = in.readInt();
		downloadPhase = in.readInt();
		setupTime = in.readLong();
		updateTime = in.readLong();
		total = in.readLong();
		duration = in.readInt();
		clickTime = in.readLong();
		playState = in.readInt();
		key = in.readString();
		resDir = in.readString();
		// TagRecord's class loader is needed to rebuild each tag; a tag written as null reads back
		// as null.
		mainImage = in.readParcelable(TagRecord.class.getClassLoader());
		icon = in.readParcelable(TagRecord.class.getClassLoader());
		video = in.readParcelable(TagRecord.class.getClassLoader());
		action = in.readParcelable(TagRecord.class.getClassLoader());
		impressionTracker = in.readParcelable(TagRecord.class.getClassLoader());
		completionTracker = in.readParcelable(TagRecord.class.getClassLoader());
		headline = in.readString();
		mainText = in.readString();
		ctaText = in.readString();
		rating = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match AdRecord(Parcel) field for field.
		dest.writeInt(id);
		dest.writeInt(state);
		dest.writeInt(downloadPhase);
		dest.writeLong(setupTime);
		dest.writeLong(updateTime);
		dest.writeLong(total);
		dest.writeInt(duration);
		dest.writeLong(clickTime);
		dest.writeInt(playState);
		dest.writeString(key);
		dest.writeString(resDir);
		dest.writeParcelable(mainImage, flags);
		dest.writeParcelable(icon, flags);
		dest.writeParcelable(video, flags);
		dest.writeParcelable(action, flags);
		dest.writeParcelable(impressionTracker, flags);
		dest.writeParcelable(completionTracker, flags);
		dest.writeString(headline);
		dest.writeString(mainText);
		dest.writeString(ctaText);
		dest.writeString(rating);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "AdRecord{id=" + id + " state=" + state + " key=" + key + " dir=" + resDir + "}";
	}

	/**
	 * Required by Parcelable to rebuild records that cross processes in the 6005 and 6006
	 * commands.
	 */
	public static final Creator<AdRecord> CREATOR = new Creator<AdRecord>() {
		@Override
		public AdRecord createFromParcel(Parcel source) {
			return new AdRecord(source);
		}

		@Override
		public AdRecord[] newArray(int size) {
			return new AdRecord[size];
		}
	};
}
