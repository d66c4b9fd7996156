/*
 * Routes each command reaching the foreground service to a handler class, chosen by the
 * thousand-range its id falls in. The ranges are 2000–2999 for notifications, 3000–3999 for junk
 * removal, 4000–4999 for locker state and 5000–5999 for main-page events. The caller's binder is
 * wrapped as a LockerCallback once, and that wrapper goes to every handler except the notification
 * one, which takes the raw binder. Ids outside 2000–5999 are dropped, and outBundle is left
 * unwritten.
 */
package com.bridera.lockersuit.foreground;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.bridera.locker.LockerCallback;
import com.bridera.locker.MainPageEventHandler;

public class CommandDispatcher {

    private Context context;
    private static final String TAG = CommandDispatcher.class.getSimpleName();

    public CommandDispatcher(Context context) {
        this.context = context;
    }

    // Commands are routed to their handlers by id range
    public void dispatch(int cmdId, Bundle inBundle, Bundle outBundle,
                         IBinder callBack) throws RemoteException {
        LockerCallback iCallback = null;
        if (callBack != null) {
            iCallback = LockerCallback.Stub
                    .asInterface(callBack);
        }

        // Both bounds are inclusive. For example, cmdId 4001 lands in 4000–4999, and
        // LockerStateCommands answers it.
        if (cmdId >= 2000 && cmdId <= 2999) {
            NotificationCommands.getInstance().dispatch(cmdId, inBundle, outBundle, callBack);
        } else if (cmdId >= 3000 && cmdId <= 3999) {
            JunkRemovalCommands.getInstance(context).dispatch(cmdId, inBundle, outBundle, iCallback);
        } else if (cmdId >= 4000 && cmdId <= 4999) {
            LockerStateCommands.handleCommand(cmdId, inBundle, outBundle, iCallback);
        } else if (cmdId >= 5000 && cmdId <= 5999) {
            MainPageEventHandler.dispatchEvent(cmdId, inBundle, outBundle, iCallback);

        }
    }


}
