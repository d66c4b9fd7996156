package com.bridera.lockersuit.eventcenter.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.model.CardInfo;
import com.bridera.lockersuit.eventcenter.model.CardState;
import com.bridera.lockersuit.eventcenter.model.CardType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The edit page's rules: what may be dragged where, and where a checked card goes. */
@RunWith(RobolectricTestRunner.class)
public class ECEditRulesTest {
    /**
     * order() reads this list, not the rows, so every assertion relies on the page reordering and
     * restating the very list handed to setData.
     */
    private final List<CardInfo> cards = new ArrayList<CardInfo>();
    private final ECEditView page = new ECEditView(RuntimeEnvironment.getApplication());
    private final RecyclerView rows = (RecyclerView) page.findViewById(R.id.ec_edit_recyclerview);

    private void add(CardType type, CardState state) {
        CardInfo card = new CardInfo();
        card.setType(type);
        card.setState(state);
        cards.add(card);
    }

    /**
     * Measures and lays out the page at 320 x 480 first, so that the rows exist as laid-out
     * children before drag() reads their tops. A SPLIT card prints without a state, giving strings
     * like "NEWS:RESIDENT SPLIT".
     */
    private String order() {
        page.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 320, 480);
        StringBuilder order = new StringBuilder();
        for (CardInfo card : cards) {
            order.append(card.getType()).append(card.getType() == CardType.SPLIT ? " " : ":" + card.getState() + " ");
        }
        return order.toString().trim();
    }

    /**
     * Both row numbers are child indices of the laid-out rows, so they must be on screen. The
     * touches fall 5 px below each row's top at x 50. Idling the main looper afterwards runs the
     * reorder the drop posts.
     */
    private void drag(int fromRow, int toRow) {
        long now = SystemClock.uptimeMillis();
        float y = rows.getChildAt(fromRow).getTop() + 5;
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, y, 0));
        float to = rows.getChildAt(toRow).getTop() + 5;
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, to, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void residentCardsStayAboveTheLineAndACheckedCardGoesJustAboveIt() {
        add(CardType.NEWS, CardState.RESIDENT);
        add(CardType.APP_RECENTLY, CardState.CHECKED);
        add(CardType.SPLIT, CardState.UNCHECKED);
        add(CardType.AUTO_CLEAN, CardState.UNCHECKED);
        page.setData(cards);
        // Attached, so that the rows' posted work runs.
        Robolectric.setupActivity(Activity.class).setContentView(page);
        String start = order();

        // Dragging the checked card below the line unchecks it.
        drag(1, 2);
        assertEquals("NEWS:RESIDENT SPLIT APP_RECENTLY:UNCHECKED AUTO_CLEAN:UNCHECKED", order());
        // The resident card does not move off the top, even when dropped on the line.
        drag(0, 1);
        assertEquals("NEWS:RESIDENT SPLIT APP_RECENTLY:UNCHECKED AUTO_CLEAN:UNCHECKED", order());
        // An unchecked card below the line is not dragged.
        drag(3, 0);
        assertEquals("NEWS:RESIDENT SPLIT APP_RECENTLY:UNCHECKED AUTO_CLEAN:UNCHECKED", order());

        ((CheckBox) rows.getChildAt(3).findViewById(R.id.ec_edit_item_checkbox)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NEWS:RESIDENT AUTO_CLEAN:CHECKED SPLIT APP_RECENTLY:UNCHECKED", order());
        // The start order was captured before any drag, so the page keeps the cards as given on
        // load.
        assertEquals("NEWS:RESIDENT APP_RECENTLY:CHECKED SPLIT AUTO_CLEAN:UNCHECKED", start);
    }
}
