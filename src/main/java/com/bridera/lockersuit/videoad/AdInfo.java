/*
 * Holds one video ad's key, storage path, play state and five ElementInfo parts, and carries them
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, and each part is nested as its own parcel.
 */
package com.bridera.lockersuit.videoad;

import android.os.Parcel;
import android.os.Parcelable;

public class AdInfo implements android.os.Parcelable {
	public String adKey;
	public String path;
	public ElementInfo imageInfo;
	public ElementInfo videoInfo;
	public ElementInfo impressionInfo;
	public ElementInfo completionInfo;
	public ElementInfo clickInfo;
	public int playState;

	/**
	 * Clears every field so the object can be reused for another ad, and playState returns to 0.
	 */
	public void reset() {
		adKey = null;
		path = null;
		imageInfo = null;
		videoInfo = null;
		impressionInfo = null;
		completionInfo = null;
		clickInfo = null;
		playState = 0;
	}

	@Override
	public String toString() {
		return " mAdKey: " + adKey + "\n mPath: " + path + "\n mPlayState: " + playState + "\n mImageInfo: " + imageInfo
				+ "\n mVideoInfo: " + videoInfo + "\n mImpressionInfo: " + impressionInfo + "\n mCompletionInfo: "
				+ completionInfo + "\n mClickInfo: " + clickInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor, so a new field has to go in at the same
		// position in both methods.
		dest.writeString(adKey);
		dest.writeString(path);
		dest.writeParcelable(imageInfo, flags);
		dest.writeParcelable(videoInfo, flags);
		dest.writeParcelable(impressionInfo, flags);
		dest.writeParcelable(completionInfo, flags);
		dest.writeParcelable(clickInfo, flags);
		dest.writeInt(playState);
	}

	public AdInfo() {

	}

	protected AdInfo(Parcel in) {
		this.adKey = in.readString();
		this.path = in.readString();
		// The ElementInfo class loader lets each nested part be rebuilt through its CREATOR, and a
		// part written as null reads back as null.
		this.imageInfo = in.readParcelable(ElementInfo.class.getClassLoader());
		this.videoInfo = in.readParcelable(ElementInfo.class.getClassLoader());
		this.impressionInfo = in.readParcelable(ElementInfo.class.getClassLoader());
		this.completionInfo = in.readParcelable(ElementInfo.class.getClassLoader());
		this.clickInfo = in.readParcelable(ElementInfo.class.getClassLoader());
		this.playState = in.readInt();
	}

	/**
	 * Parcel uses this to rebuild single AdInfo objects from the constructor above and to make
	 * typed arrays.
	 */
	public static final Parcelable.Creator<AdInfo> CREATOR = new Parcelable.Creator<AdInfo>() {
		@Override
		public AdInfo createFromParcel(Parcel source) {
			return new AdInfo(source);
		}

		@Override
		public AdInfo[] newArray(int size) {
			return new AdInfo[size];
		}
	};
}
