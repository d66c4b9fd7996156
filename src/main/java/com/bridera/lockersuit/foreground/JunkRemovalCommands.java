package com.bridera.lockersuit.foreground;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.bridera.locker.LockerCallback;

/**
 * Foreground side of commands 3000 to 3999: 3002 ends a package's background processes without
 * root, with the keys RootAccess uses for the same command.
 */
public class JunkRemovalCommands {
    private static JunkRemovalCommands instance;
    private final Context context;

    private JunkRemovalCommands(Context context) {
        this.context = context;
    }

    public static synchronized JunkRemovalCommands getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton holds no activity.
            instance = new JunkRemovalCommands(context.getApplicationContext());
        }
        return instance;
    }

    public void dispatch(int cmdId, Bundle inBundle, Bundle outBundle, LockerCallback callback) {
        // Any other command, or a missing package name, leaves outBundle untouched.
        if (cmdId == 3002 && inBundle != null && inBundle.getString("root_kill_pkg") != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(inBundle.getString("root_kill_pkg"));
            if (outBundle != null) {
                // killBackgroundProcesses returns nothing, so true only means the call did not
                // throw.
                outBundle.putBoolean("operation_result", true);
            }
        }
    }
}
