package com.bridera.lockersuit.fileclean.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved result of a scan: the task row (t4) that holds its files, their count and size, and
 * the type2 of its rule (10001 for the system cache, 9001 and up for APK files).
 */
public class ScanAppInfoItemModel implements Parcelable {
    private long taskId;
    private int fileCount;
    private long size;
    private int seqId;
    private int advice;
    private String description;

    /**
     * Fields are read in the order writeToParcel writes them. Changing one order without the other
     * misreads every field after it.
     */
    public static final Creator<ScanAppInfoItemModel> CREATOR = new Creator<ScanAppInfoItemModel>() {
        @Override
        public ScanAppInfoItemModel createFromParcel(Parcel in) {
            ScanAppInfoItemModel item = new ScanAppInfoItemModel();
            item.taskId = in.readLong();
            item.fileCount = in.readInt();
            item.size = in.readLong();
            item.seqId = in.readInt();
            item.advice = in.readInt();
            // A null description survives the parcel, since writeString and readString carry null.
            item.description = in.readString();
            return item;
        }

        @Override
        public ScanAppInfoItemModel[] newArray(int size) {
            return new ScanAppInfoItemModel[size];
        }
    };

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * The result id is the t4 task row id.
     */
    public long getResultId() {
        return taskId;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    /**
     * The type is seqId, the rule's type2.
     */
    public int getType() {
        return seqId;
    }

    public void setAdvice(int advice) {
        this.advice = advice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(taskId);
        dest.writeInt(fileCount);
        dest.writeLong(size);
        dest.writeInt(seqId);
        dest.writeInt(advice);
        dest.writeString(description);
    }
}
