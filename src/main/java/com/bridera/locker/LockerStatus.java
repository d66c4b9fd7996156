/*
 * Reports a locker state code from LockerBridge: 1 when the bridge is unavailable, otherwise the
 * state the bridge reports. There is also an async variant that delivers the result from a new
 * thread.
 */
package com.bridera.locker;

public class LockerStatus {

    public interface StatusListener {
        void onResult(int status);
    }

    public static int getState() {
        if(LockerBridge.isAvailable())
            return LockerBridge.queryState();
        else
            return 1;
    }

    public static int resolveState(boolean bool){
        if (LockerBridge.isAvailable()) {
            // The boolean argument is ignored. The result is 0 when active and 2 when inactive.
            return LockerBridge.isActive() ? 0 : 2;
        }else{
            return 1;
        }
    }

    public static void queryStateAsync(final StatusListener listener){
        new Thread(){
            @Override
            public void run() {
                int status = LockerStatus.getState();
                if(listener != null)
                    listener.onResult(status);
            }
        }.start();
    }
}
