package com.bridera.lockersuit.fileclean.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The junk of one group (a package, "$$APK" or "$$SYSTEM_CACHE"): groupId is its key, groupName
 * its title, items its saved results.
 */
public class ScanAppInfoModel implements Parcelable {
    private String groupId;
    private String groupName;
    private int itemCount;
    private long totalSize;
    private int index;
    /**
     * This list is never null, and createFromParcel fills it in place.
     */
    private ArrayList<ScanAppInfoItemModel> items = new ArrayList<ScanAppInfoItemModel>();

    public static final Creator<ScanAppInfoModel> CREATOR = new Creator<ScanAppInfoModel>() {
        @Override
        public ScanAppInfoModel createFromParcel(Parcel in) {
            ScanAppInfoModel model = new ScanAppInfoModel();
            model.groupId = in.readString();
            model.groupName = in.readString();
            model.itemCount = in.readInt();
            model.totalSize = in.readLong();
            model.index = in.readInt();
            // This must stay in step with writeTypedList, which comes last in writeToParcel.
            in.readTypedList(model.items, ScanAppInfoItemModel.CREATOR);
            return model;
        }

        @Override
        public ScanAppInfoModel[] newArray(int size) {
            return new ScanAppInfoModel[size];
        }
    };

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * getKey and getPackageName both return groupId. For "$$APK" and "$$SYSTEM_CACHE", the package
     * name is that key.
     */
    public String getKey() {
        return groupId;
    }

    public String getPackageName() {
        return groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setItemCount(int itemCount) {
        // itemCount is stored apart from items and is not taken from items.size().
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Same value as getTotalSize.
     */
    public long getSize() {
        return totalSize;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ArrayList<ScanAppInfoItemModel> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeInt(itemCount);
        dest.writeLong(totalSize);
        dest.writeInt(index);
        dest.writeTypedList(items);
    }
}
