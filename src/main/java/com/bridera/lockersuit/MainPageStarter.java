/*
 * Decides how to show the locker's main page once the float-window permission result arrives. With
 * permission it shows the shared float window unless one is already showing; without permission,
 * or if show throws, it starts LockerMainActivity in a new task instead. Callers pass the callback
 * from getPermissionCallback to a permission checker.
 */
package com.bridera.lockersuit;

import android.content.Context;
import android.content.Intent;

import com.bridera.locker.AppLog;
import com.bridera.locker.Logger;
import com.bridera.lockersuit.ui.FloatWindowManager;
import com.bridera.lockersuit.ui.LockerMainActivity;
import com.bridera.lockersuit.utils.FloatPermissionChecker.FloatPermissionCallback;

public class MainPageStarter {
    private Context context;
    private FloatWindowManager floatWindow;
    
    public MainPageStarter(Context context) {
        this.context = context;
    }
    
    private FloatPermissionCallback permissionCallback = new FloatPermissionCallback(){

        @Override
        public void onPermissionResult(boolean hasPermission) {
            Logger.debug("MainPageStarter", "has float permission: "+hasPermission);
            if(hasPermission){
                // The window instance is kept in the field, replacing any earlier one.
                floatWindow = FloatWindowManager.getInstance(context);
                if(!floatWindow.isShowing()){
                    try{
                        floatWindow.show();
                    }catch(Exception e){
                        AppLog.logException(e);
                        Intent mainIntent = new Intent(context, LockerMainActivity.class);
                        // NEW_TASK lets the activity start from a context that need not be an
                        // Activity, such as a service or application context.
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    }
                    
                }
            }else{
                Intent mainIntent = new Intent(context, LockerMainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
            
        }
    };

    public FloatPermissionCallback getPermissionCallback() {
        return permissionCallback;
    }
}
