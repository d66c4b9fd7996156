/*
 * Parcelable record for a running process that wraps a ProcessInfo plus its name, memory, priority
 * and selection state. writeToParcel and the Parcel constructor must write and read the same
 * fields in the same order. Only packageName, label, pid, uid and flags of the nested info cross
 * the parcel, so iconPath, checked and memoryInfo come back at their defaults.
 */
package com.bridera.lockersuit.process.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运行进程的模型
 * 该类用来供外部获取该模型类的成员变量
 */
public class RunningProcessEntity implements Parcelable {

    public String description;
    public int priority;
    public ProcessInfo info;
    public String processName;
    public long memoryBytes;
    public long lastActiveTime;
    public boolean selected = true;

    /**
     * Used by the platform to rebuild instances, each one through the Parcel constructor.
     */
    public static final Creator<RunningProcessEntity> CREATOR = new Creator<RunningProcessEntity>() {

        @Override
        public RunningProcessEntity[] newArray(int size) {
            return new RunningProcessEntity[size];
        }

        @Override
        public RunningProcessEntity createFromParcel(Parcel source) {
            return new RunningProcessEntity(source);
        }
    };

    /**
     * Leaves info null, so info must be set before writeToParcel runs.
     */
    public RunningProcessEntity() {
    }

    public RunningProcessEntity(Parcel in) {
        info = new ProcessInfo();
        info.packageName = in.readString();
        info.label = in.readString();
        info.pid = in.readInt();
        info.uid = in.readInt();
        info.flags = in.readInt();
        lastActiveTime = in.readLong();
        memoryBytes = in.readLong();
        processName = in.readString();
        description = in.readString();
        priority = in.readInt();
        // Turns the 1 or 0 int written by writeToParcel back into the boolean.
        selected = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info.packageName);
        dest.writeString(info.label);
        dest.writeInt(info.pid);
        dest.writeInt(info.uid);
        dest.writeInt(info.flags);
        dest.writeLong(lastActiveTime);
        dest.writeLong(memoryBytes);
        dest.writeString(processName);
        dest.writeString(description);
        dest.writeInt(priority);
        dest.writeInt(selected ? 1 : 0);
    }
}
