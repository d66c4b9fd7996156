/*
 * Holds the ordered list of NotificationInfo rows shown to the user, each identified by its type
 * in field a: 0 for weather, 2 for a system notification, 3 for the footer and 4 for a guide. New
 * rows go to the top, or just below a weather row when one exists, and a single footer row is kept
 * at the end. When a removal leaves only the footer, the footer is dropped too unless a
 * ClearCondition says to keep it. System rows are deduplicated by their tag c. Cancelling and
 * syncing go through RemoteService commands 2001 and 2003.
 */
package com.bridera.lockersuit.notification;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import com.bridera.lockersuit.fg.RemoteService;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.CommonUtils;
import com.bridera.lockersuit.utils.SdkPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationQueue {
    /**
     * List order is display order; getNotifications returns this same list, so callers that change
     * it change the queue.
     */
    private List<NotificationInfo> notifications = new ArrayList<>();

    /**
     * Consulted only by removeFooterIfOnly; returning true keeps a lone footer in place.
     */
    public interface ClearCondition{
        boolean shouldKeep();
    }

    private ClearCondition condition;

    public void setCondition(ClearCondition condition) {
        this.condition = condition;
    }

    public List<NotificationInfo> getNotifications(){
        return notifications;
    }

    /**
     * Only type-2 rows are cancelled remotely; weather, guide and footer rows are just dropped
     * when the whole list is cleared.
     */
    public void cancelAll(Context context) {
        for(NotificationInfo info : notifications){
            if (info.a == 2) { // system notification
                cancelNotification(context, info);
            }
        }
        getNotifications().clear();
    }


    /**
     * Does nothing without notification permission; otherwise sends the row under "cancel_msg" as
     * command 2001, ignores the result bundle and only prints a RemoteException.
     */
    public void cancelNotification(Context context, NotificationInfo info) {
        if (!CommonUtils.isNotificationPermitted(context)) {
            return;
        }
        Bundle param = new Bundle();
        param.putParcelable("cancel_msg", info);

        Bundle result = new Bundle();
        try {
            RemoteService.getInstance().dispatchCommand(2001, param, result, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when a new row was added and false when an existing type-2 row with the same
     * tag was replaced. Example: for [weather, x, old, footer], a type-2 row tagged like old
     * removes old and is inserted at 1, giving [weather, new, x, footer] and false. For [weather,
     * footer], a row with a new tag gives [weather, new, footer] and true.
     */
    public boolean addNotification(NotificationInfo info){
        boolean hasFooter = false;
        // A weather row itself (type 0) always goes to index 0; other rows skip over an existing
        // weather row.
        int startPos = info.a != 0 && hasType(0) ? 1 : 0; // offset for weather
        if(info.a == 2){
            int index = indexOfTag(info.c);
            if(index!=-1){
                notifications.remove(index);
                notifications.add(startPos, info);
            }else {
                notifications.add(startPos, info);
                hasFooter = true;
            }
        }else{
            notifications.add(startPos, info);
            hasFooter = true;
        }
        // Called on every add but only appends when no footer exists; its own result is ignored
        // here.
        addFooter();
        return hasFooter;
    }

    private boolean addFooter(){
        boolean hasFooter = false;
        // add footer always be the last one
        if(!hasType(3)){
            NotificationInfo footerInfo = new NotificationInfo();
            footerInfo.a = 3;
            notifications.add(footerInfo);
            hasFooter = true;
        }
        return hasFooter;
    }

    /**
     * The tag must not be null, since equals is called on it; rows whose c is null never match.
     */
    private int indexOfTag(String tag){
        for(int i=0; i<notifications.size(); i++){
            if(tag.equals(notifications.get(i).c)){
                return i;
            }
        }
        return -1;
    }

    public boolean hasType(int type){
        for(NotificationInfo info : notifications){
            if(type == info.a){
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only on API 18 or later and when CommonUtils says the guide is due; it records the
     * guide as shown and reports a stat before adding the permission guide row.
     */
    public boolean addActiveNotification(Context context) {
        boolean hasFooter = false;
        if (Build.VERSION.SDK_INT >= 18 && CommonUtils.shouldShowGuide()) {
            NotificationInfo guide = CommonUtils.buildPermissionNotification(context);
            CommonUtils.recordGuideShown();
            StatReporter.reportTexts(397505, (String[]) null, true);
            hasFooter = addNotification(guide);
        }
        return hasFooter;
    }

    /**
     * The preference flag is written before the type-4 guide is added, so the guide is offered at
     * most once per stored preferences; it returns true whenever the guide is added.
     */
    public boolean addGuideOnce() {
        boolean hasFooter = false;
        if (!SdkPreferences.getInstance().getBoolean("SDCARD_CLEAR_GUIED", false)) {
            SdkPreferences.getInstance().putBoolean("SDCARD_CLEAR_GUIED", true);
            NotificationInfo guide = new NotificationInfo();
            guide.a = 4;
            addNotification(guide);
            hasFooter = true;
        }
        return hasFooter;
    }


    /**
     * The timestamp makes the weather tag unique, and setting h to now makes hasRecentNotification
     * true for the next two seconds.
     */
    public void addWeatherItem() {
        if(!hasType(0)) {
            NotificationInfo weather = new NotificationInfo();
            weather.c = "weather " + System.currentTimeMillis();
            weather.h = System.currentTimeMillis();
            weather.a = 0;
            NotificationQueue.this.addNotification(weather);
            StatReporter.reportTexts(397556, (String[]) null, true);
        }
    }

    /**
     * Removes only the first row of the given type, then lets removeFooterIfOnly drop a footer
     * left alone.
     */
    public void removeByType(int type) {
        Iterator<NotificationInfo> iterator = notifications.iterator();
        while (iterator.hasNext()) {
            NotificationInfo info = iterator.next();
            if(type == info.a){
                iterator.remove();
                break;
            }
        }
        removeFooterIfOnly();
    }

    /**
     * A null tag is a no-op that also skips the footer check; otherwise only the first row with a
     * matching tag is removed.
     */
    public void removeByTag(String tag) {
        if(tag!=null) {
            Iterator<NotificationInfo> iterator = notifications.iterator();
            while (iterator.hasNext()) {
                NotificationInfo info = iterator.next();
                if (tag.equals(info.c)) {
                    iterator.remove();
                    break;
                }
            }
            removeFooterIfOnly();
        }
    }

    /**
     * Clears the list and returns true only when exactly one row remains, it is the footer, and no
     * condition asks to keep it; an empty list returns false.
     */
    public boolean removeFooterIfOnly(){
        boolean isEmpty = false;
        if(condition!=null && condition.shouldKeep()){
            //do nothing
        }else if(notifications.size()>1){
            //do nothing
        }else if(notifications.size()==1 && notifications.get(0).a == 3){
            notifications.clear();
            isEmpty = true;
        }
        return isEmpty;
    }

    public boolean addPlaceholder(){
        return addFooter();
    }

    /**
     * Skipped below API 18 or when auto-clear is enabled. It fetches active notifications with
     * command 2003 from "active_noti_array", parses each one, and adds those that
     * filterNotification does not reject. It returns true if any of them became a new row rather
     * than replacing one with the same tag.
     */
    public boolean syncActiveNotifications(Context context) {
        boolean hasFooter = false;
        if (Build.VERSION.SDK_INT >= 18 && !SdkPreferences.getInstance().getBoolean("allow_auto_clear_notice", false)) {
            Bundle response = new Bundle();
            try {
                RemoteService.getInstance().dispatchCommand(2003, null, response, null);
            } catch (RemoteException e) {
                e.printStackTrace();
                return hasFooter;
            }
            Parcelable[] activeNotis = response.getParcelableArray("active_noti_array");
            if (activeNotis == null || activeNotis.length == 0) {
                return hasFooter;
            }
            for (Parcelable parcelable : activeNotis) {
                // The cast assumes every entry in the array is a StatusBarNotification.
                StatusBarNotification notification = (StatusBarNotification) parcelable;
                NotificationInfo info = CommonUtils.parseNotification(context, notification);
                if (!CommonUtils.filterNotification(info)) {
                    if (addNotification(info)) {
                        hasFooter = true;
                    }
                }
            }
        }
        return hasFooter;
    }

    /**
     * True if any row's time h is within the last 2000 ms.
     */
    public boolean hasRecentNotification(){
        long cur = System.currentTimeMillis();
        for(NotificationInfo info : notifications){
            if((cur - info.h) < 2000) return true;
        }
        return false;
    }

}
