package com.bridera.lockersuit;

import android.graphics.drawable.Drawable;

/**
 * A running app on the one-key boost page: what to kill and how much memory that frees.
 */
public class CleanItem {
    public String packageName;
    public String processName;
    public String appName;
    public Drawable icon;
    public int pid;
    public long memorySize;
}
