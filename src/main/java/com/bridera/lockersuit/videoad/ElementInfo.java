/*
 * Describes one part of an AdInfo, with its key, label, description, id, type, content, width and
 * height. It crosses Parcels by writing and reading these fields in one fixed order.
 */
package com.bridera.lockersuit.videoad;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementInfo implements android.os.Parcelable {
	public String key;
	public String label;
	public String description;
	public int id;
	public String type;
	public String content;
	public int width;
	public int height;

	@Override
	public String toString() {
		return "******************\n mLabel: " + label + "\n mKey: " + key +"\n mId: " + id + "\n mType " + type
				+ "\n mWidth " + width + "\n mHeight " + height + "\n mContent " + content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings and ints go out in the order the Parcel constructor reads them, so a mismatch
		// would shift every later field.
		dest.writeString(key);
		dest.writeString(label);
		dest.writeString(description);
		dest.writeInt(id);
		dest.writeString(type);
		dest.writeString(content);
		dest.writeInt(width);
		dest.writeInt(height);
	}

	public ElementInfo() {

	}

	protected ElementInfo(Parcel in) {
		this.key = in.readString();
		this.label = in.readString();
		this.description = in.readString();
		this.id = in.readInt();
		this.type = in.readString();
		this.content = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
	}

	/**
	 * AdInfo's readParcelable calls reach this creator when the nested parts are read back.
	 */
	public static final Parcelable.Creator<ElementInfo> CREATOR = new Parcelable.Creator<ElementInfo>() {
		@Override
		public ElementInfo createFromParcel(Parcel source) {
			return new ElementInfo(source);
		}

		@Override
		public ElementInfo[] newArray(int size) {
			return new ElementInfo[size];
		}
	};
}
