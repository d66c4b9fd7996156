package com.bridera.lockerexternal.component;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification as the locker shows it, parsed from a StatusBarNotification or made by the
 * locker itself; mType tells its kind (the locker's own cards use other values than 2).
 */
public class NotificationInfo implements Parcelable {
    public String mKey;
    public String mTag;
    public long mTime;
    public int mId;
    public PendingIntent mContentIntent;
    public String mPkgName;
    public String mContentTitle;
    public String mContentText;
    public int mType;
    public int mFlags;
    public String mSbnKey;
    public Bitmap mIcon;

    public NotificationInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a change to one must be made to the other.
     */
    protected NotificationInfo(Parcel in) {
        mKey = in.readString();
        mTag = in.readString();
        mTime = in.readLong();
        mId = in.readInt();
        // Parcelables need a class loader on read; the PendingIntent and the Bitmap use their own
        // class's loader.
        mContentIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        mPkgName = in.readString();
        mContentTitle = in.readString();
        mContentText = in.readString();
        mType = in.readInt();
        mFlags = in.readInt();
        mSbnKey = in.readString();
        mIcon = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mTag);
        dest.writeLong(mTime);
        dest.writeInt(mId);
        // A null intent or icon is written as null and read back as null.
        dest.writeParcelable(mContentIntent, flags);
        dest.writeString(mPkgName);
        dest.writeString(mContentTitle);
        dest.writeString(mContentText);
        dest.writeInt(mType);
        dest.writeInt(mFlags);
        dest.writeString(mSbnKey);
        dest.writeParcelable(mIcon, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationInfo> CREATOR = new Creator<NotificationInfo>() {
        @Override
        public NotificationInfo createFromParcel(Parcel in) {
            return new NotificationInfo(in);
        }

        @Override
        public NotificationInfo[] newArray(int size) {
            return new NotificationInfo[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out the tag, id, flags, intent and icon.
        return "NotificationInfo{key=" + mKey + ", pkg=" + mPkgName + ", type=" + mType + ", title=" + mContentTitle
                + ", text=" + mContentText + ", time=" + mTime + "}";
    }
}
