/*
 * Plain holder for one process's identity, display data, selection flag and memory snapshot, with
 * no behavior of its own.
 */
package com.bridera.lockersuit.process.model;

import android.os.Debug;

public class ProcessInfo {
    public String packageName;
    public int pid;
    public int uid;
    public String label;
    public int flags;
    public String iconPath;
    public boolean checked;
    public Debug.MemoryInfo memoryInfo;


}
