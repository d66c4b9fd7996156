/*
 * Keeps the ordered list of lock-screen notices, mixing real notifications with weather,
 * all-clear, sdcard-guide and placeholder entries. Adds go through addNotice, which puts an
 * all-clear guide first, weather after it, other notices after both, and then appends a
 * placeholder if none is present. removeType and removeById drop one entry, then remove a lone
 * placeholder unless the ClearGuard allows clearing. Real notifications are fetched and cancelled
 * through ForegroundBinderProxy; one-time and rate-limited entries keep their state in
 * PreferenceCache or JunkPrefs.
 */
package com.bridera.locker;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.AdSessionUtils;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.JunkPrefs;
import com.bridera.lockersuit.utils.PreferenceCache;
import com.bridera.lockersuit.utils.StatReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * notification_wizard queue
 */
public class NotificationQueue {

    /**
     * Read by removePlaceholderIfOnly; returning true keeps a lone placeholder in the list.
     */
    public interface ClearGuard {
        boolean allowClear();
    }

    // notice types
    private static final int WEATHER = 0;
    private static final int NOTIFICATION = 2;
    private static final int PLACE_HOLDER = 3;
    private static final int SDCARD_CLEAN_GUIDE = 4;
    private static final int ALL_CLEAR_GUIDE = 5;

    /**
     * Handed out directly by getNotices, so callers share this same list.
     */
    private List<NotificationInfo> notices;

    private ClearGuard callback;

    public NotificationQueue() {
        notices = new ArrayList();
    }

    public List<NotificationInfo> getNotices() {
        return notices;
    }

    public void setCallback(ClearGuard callback) {
        this.callback = callback;
    }

    /**
     * Real notifications are cancelled through the binder, and a dismissed all-clear guide bumps
     * its close count and time, which canShowAllClear reads later; then the whole list,
     * placeholder included, is emptied.
     */
    public void dismissAll(Context context) {
        for (NotificationInfo info : notices) {
            if (info.mType == NOTIFICATION) {
                sendCancelMessage(context, info);
            } else if (info.mType == ALL_CLEAR_GUIDE) {
                JunkPrefs.getInstance(GlobalConfig.getContext()).increaseAllClearCloseCount();
                JunkPrefs.getInstance(GlobalConfig.getContext()).setAllClearCloseTime(System.currentTimeMillis());
            }
        }
        getNotices().clear();
    }

    public void sendCancelMessage(Context context, NotificationInfo notification) {
        // Without notification permission nothing is sent.
        if (!DeviceUtils.isNotificationPermissionGranted(context)) {
            return;
        }
        Bundle input = new Bundle();
        input.putParcelable("cancel_msg", notification);
        Bundle output = new Bundle();
        // A RemoteException is printed and otherwise ignored.
        try {
            ForegroundBinderProxy.getInstance().start(
                    2001, input, output, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean addNotice(NotificationInfo notice) {
        // Insert position examples: all-clear goes to 0; weather goes to 1 when an all-clear
        // exists, else 0; anything else goes to 2 when both exist, 1 with one, 0 with neither.
        int insertPos = 0;
        if (notice.mType == WEATHER || notice.mType == ALL_CLEAR_GUIDE) {
            if (notice.mType == ALL_CLEAR_GUIDE) {
                insertPos = 0;
            } else if (notice.mType == WEATHER && hasType(ALL_CLEAR_GUIDE)) {
                insertPos = 1;
            }
        } else {
            if (hasType(WEATHER)) {
                insertPos++;
            }
            if (hasType(ALL_CLEAR_GUIDE)) {
                insertPos++;
            }
        }
        boolean isAdded;
        // A notification whose mKey is already queued is moved to insertPos and reported as not
        // new (false); any other notice counts as added.
        if (notice.mType == NOTIFICATION) {
            int targetIndex = indexOfId(notice.mKey);
            if (targetIndex != -1) {
                notices.remove(targetIndex);
                notices.add(insertPos, notice);
                isAdded = false;
            } else {
                notices.add(insertPos, notice);
                isAdded = true;
            }
        } else {
            notices.add(insertPos, notice);
            isAdded = true;
        }
        ensurePlaceholder();
        return isAdded;
    }

    /**
     * Returns true only when a placeholder was appended.
     */
    private boolean ensurePlaceholder() {
        if (!hasType(PLACE_HOLDER)) {
            NotificationInfo placeHolder = new NotificationInfo();
            placeHolder.mType = PLACE_HOLDER;
            notices.add(placeHolder);
            return true;
        }
        return false;
    }

    /**
     * A linear scan by mKey; id must not be null, since equals is called on it.
     */
    private int indexOfId(String id) {
        for (int i = 0; i < notices.size(); i++) {
            NotificationInfo notice = notices.get(i);
            if (id.equals(notice.mKey)) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasType(int type) {
        for (NotificationInfo notice : notices) {
            if (type == notice.mType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only on API 18 (JELLY_BEAN_MR2) and up when DeviceUtils says the guide is needed; the
     * guide is recorded and reported before it is added, and the result is addNotice's
     * new-versus-moved flag.
     */
    public boolean addCurrentNotice(Context context) {
        boolean canAdd = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                &&DeviceUtils.isMsgGuideNeeded()) {
            NotificationInfo notification = DeviceUtils.createPermissionNotification(context);
            DeviceUtils.recordGuideShown();
            StatReporter.reportText(397505, null, false);
            canAdd = addNotice(notification);
        }
        return canAdd;
    }

    public boolean addSdcardGuide() {
        boolean action = false;
        // The flag is set before adding, so the sdcard guide is added at most once while the
        // stored preference stays set.
        if (!PreferenceCache.getInstance().getBoolean("SDCARD_CLEAR_GUIED", false)) {
            PreferenceCache.getInstance().putBoolean("SDCARD_CLEAR_GUIED", true);
            NotificationInfo sdcardGuide = new NotificationInfo();
            sdcardGuide.mType = SDCARD_CLEAN_GUIDE;
            addNotice(sdcardGuide);
            action = true;
        }
        return action;
    }

    public void addWeatherNotice() {
        // Keeps at most one weather entry; its key and time come from the current clock.
        if (!hasType(WEATHER)) {
            NotificationInfo notification = new NotificationInfo();
            notification.mKey = "weather " + System.currentTimeMillis();
            notification.mTime = System.currentTimeMillis();
            notification.mType = WEATHER;
            addNotice(notification);
            StatReporter.reportText(397556, null, false);
        }
    }

    private boolean canShowAllClear() {
        if (JunkPrefs.getInstance(GlobalConfig.getContext()).isAllClearDisabled()) {
            return false;
        }
        long lastSuccClearTime;
        // Requires scenario 2, a last clean more than five days ago and no active ad session, and
        // then either no earlier close or exactly one close at least five days ago.
        if (LockerManager.getInstance().getScenario() == 2) {
            lastSuccClearTime = System.currentTimeMillis() - JunkPrefs.getInstance(GlobalConfig.getContext()).getLastCleanTime();
            // 5 * 24 * 60 * 60 * 1000 is five days in milliseconds, 432000000, which still fits in
            // an int.
            if (lastSuccClearTime > 5 * 24 * 60 * 60 * 1000) {
                AdSessionUtils.getInstance();
                if (AdSessionUtils.isInSession()) {
                    return false;
                }

                int closeTimes = JunkPrefs.getInstance(GlobalConfig.getContext()).getAllClearCloseCount();
                long lastCloseTime = JunkPrefs.getInstance(GlobalConfig.getContext()).getAllClearCloseTime();
                if (closeTimes == 0 || (closeTimes < 2
                        && (System.currentTimeMillis() - lastCloseTime >= 5 * 24 * 60 * 60 * 1000))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addAllClearNotice() {
        if (canShowAllClear()) {
            NotificationInfo notification = new NotificationInfo();
            notification.mKey = "alltime " + System.currentTimeMillis();
            notification.mTime = System.currentTimeMillis();
            notification.mType = ALL_CLEAR_GUIDE;
            addNotice(notification);
        }
    }

    /**
     * Removes only the first entry of that type.
     */
    public void removeType(int type) {
        Iterator<NotificationInfo> iterator = notices.iterator();
        while (iterator.hasNext()) {
            if (type == iterator.next().mType) {
                iterator.remove();
                break;
            }
        }
        removePlaceholderIfOnly();
    }

    public void removeById(String id) {
        if (id == null) {
            return;
        }
        Iterator<NotificationInfo> iterator = notices.iterator();
        while (iterator.hasNext()) {
            if (id.equals(iterator.next().mKey)) {
                iterator.remove();
                break;
            }
        }
        removePlaceholderIfOnly();
    }

    /**
     * When a guard exists and allows clearing, nothing is removed. Otherwise the list is emptied
     * only if its single entry is the placeholder, and true is returned only in that case.
     */
    public boolean removePlaceholderIfOnly() {
        if (callback == null || !callback.allowClear()) {
            if (notices.size() > 1) {
                return false;
            } else if (notices.size() == 1 && notices.get(0).mType == PLACE_HOLDER) {
                notices.clear();
                return true;
            }
        }
        return false;
    }

    public boolean addPlaceholder() {
        return ensurePlaceholder();
    }

    /**
     * Skipped below API 18 or when automatic clearing of notices is on. Active status-bar
     * notifications come back from the binder in active_noti_array; each one is parsed, filtered
     * and added, and the result is true if at least one was new rather than moved.
     */
    public boolean scanActiveNotices(Context context) {
        boolean action = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                &&!PreferenceCache.getInstance().getBoolean("allow_auto_clear_notice", false)) {

            Bundle output = new Bundle();
            try {
                ForegroundBinderProxy.getInstance().start(
                        2003, null, output, null);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }

            Parcelable[] notices = output
                    .getParcelableArray("active_noti_array");
            if (notices == null || notices.length == 0) {
                return false;
            }
            for (Parcelable p : notices) {
                StatusBarNotification tmp = (StatusBarNotification) p;
                NotificationInfo notification = DeviceUtils.parseNotification(context, tmp);
                if (!DeviceUtils.shouldFilter(notification)) {
                    if (addNotice(notification)) {
                        action = true;
                    }
                }
            }
        }
        return action;
    }

    /**
     * True when any entry's mTime is less than 2000 ms before now.
     */
    public boolean hasRecent() {
        long nowTime = System.currentTimeMillis();
        for (NotificationInfo notice : notices) {
            if (nowTime - notice.mTime < 2000) {
                return true;
            }
        }
        return false;
    }
}
