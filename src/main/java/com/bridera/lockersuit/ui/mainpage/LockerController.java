package com.bridera.lockersuit.ui.mainpage;

import android.view.View;

/**
 * What the pages of the lock screen may ask of it: close it with a reason from AdCloseReason,
 * show a page over it (showPage is showView's other name), take the top page away, or handle
 * back on the main page.
 */
public interface LockerController {
    void close(int reason);

    /**
     * Flag bit 1 replaces the top stacked page instead of stacking over it.
     */
    void showView(View view, int flags, boolean anim);

    void showPage(View view, int flags, boolean anim);

    void popPage();

    void handleBack();
}
