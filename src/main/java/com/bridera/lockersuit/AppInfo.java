package com.bridera.lockersuit;

import android.graphics.drawable.Drawable;
import android.os.Debug;

/**
 * An app as the clean pages and the white list show it: its running process (pid, uid, memory)
 * and whether the user has it selected (cleaned) or checked (kept).
 */
public class AppInfo {
    public String packageName;
    public String label;
    public String description;
    public String iconPath;
    public Drawable icon;
    public int pid;
    public int uid;
    public long lastActiveTime;
    public long memoryBytes;
    public Debug.MemoryInfo memoryInfo;
    public boolean selected;
    public boolean checked;
}
