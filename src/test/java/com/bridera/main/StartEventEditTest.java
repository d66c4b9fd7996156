package com.bridera.main;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.views.ECEditView;
import com.bridera.lockersuit.ui.mainpage.LockerManager;

import org.junit.Test;

/** From the launcher: the edit page, through the bus's events. */
public class StartEventEditTest extends StartEventCenter {
    @Test
    public void theEditPageReordersAndHidesCards() throws Exception {
        driver.current().get().findViewById(R.id.ec_home_edit_btn).performClick();
        settleFor(100);
        ECEditView edit = (ECEditView) LockerManager.getInstance().getMainView().getTopPage();
        RecyclerView rows = (RecyclerView) edit.findViewById(R.id.ec_edit_recyclerview);
        // Drag Auto clean (third row) up over Recent apps (second row).
        View autoClean = rows.getChildAt(2);
        // Starts at the middle of the third row and ends 5 px below the second row's top, so the
        // drag crosses into the row above.
        float from = autoClean.getTop() + autoClean.getHeight() / 2f;
        float to = rows.getChildAt(1).getTop() + 5;
        long now = SystemClock.uptimeMillis();
        // Down, move and up share one time stamp and x = 50; only y changes.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, from, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, to, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, to, 0));
        settleFor(100);
        // The home list follows the edit order at once.
        assertEquals("Top news, Auto clean, Recent apps, [edit]", cardTitles());

        // Unchecking Recent apps moves it under the line and off the home list.
        ((CheckBox) rows.getChildAt(2).findViewById(R.id.ec_edit_item_checkbox)).performClick();
        settleFor(100);
        assertEquals("Top news, Auto clean, [edit]", cardTitles());
        // The order and choice are kept for the next event center.
        SharedPreferences kept = driver.app.getSharedPreferences("locker_ec.xml", 0);
        // Auto clean is stored at index 1, after Top news at 0.
        assertEquals(1, kept.getInt("index_AUTO_CLEAN", -1));
        assertEquals("UNCHECKED", kept.getString("state_APP_RECENTLY", null));
    }
}
