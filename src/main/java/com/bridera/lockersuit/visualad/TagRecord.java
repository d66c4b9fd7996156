package com.bridera.lockersuit.visualad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tag of the ad sheet (Image, Video, Text, Action or Tracker): its attributes, its text value
 * (a URL for media, actions and trackers) and the file name a media value is saved under.
 */
public class TagRecord implements Parcelable {
	public String tagName;
	public String key;
	public int id;
	public String type;
	public int width;
	public int height;
	public String value;
	public String fileName;

	public TagRecord() {
	}

	protected TagRecord(Parcel in) {
		tagName = in.readString();
		key = in.readString();
		id = in.readInt();
		type = in.readString();
		width = in.readInt();
		height = in.readInt();
		value = in.readString();
		fileName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tagName);
		dest.writeString(key);
		dest.writeInt(id);
		dest.writeString(type);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(value);
		dest.writeString(fileName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return tagName + " " + type + " " + value + " " + fileName;
	}

	public static final Creator<TagRecord> CREATOR = new Creator<TagRecord>() {
		@Override
		public TagRecord createFromParcel(Parcel source) {
			return new TagRecord(source);
		}

		@Override
		public TagRecord[] newArray(int size) {
			return new TagRecord[size];
		}
	};
}
