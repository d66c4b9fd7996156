package com.bridera.lockersuit.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Root view of the lock screen: a gradient background, the pager's pages (only the current one
 * shows) and, above them, the stack of pages opened over the lock screen.
 */
public class LockerManagerView extends FrameLayout {

    /**
     * Told when the status and navigation bars should show (true) or hide (false).
     */
    public interface FullscreenListener {
        void onDecorationChanged(boolean isFullscreen);
    }

    public static final int MAIN_PAGE = 1;

    /**
     * Pages are keyed by pager position. The stack is in push order, with the last one on top.
     */
    private final SparseArray<View> pages = new SparseArray<View>();
    private final List<View> stack = new ArrayList<View>();
    private int currentPage = MAIN_PAGE;
    private FullscreenListener decorationListener;

    public LockerManagerView(Context context) {
        super(context);
        // The gradient stays child 0; LockerManager reads the background from getChildAt(0).
        addView(new GradientView(context));
    }

    public void setOnDecorationChangedListener(FullscreenListener listener) {
        decorationListener = listener;
    }

    /**
     * Puts a page at its pager position, below the stacked pages.
     */
    public void addPage(int position, View page) {
        pages.put(position, page);
        page.setVisibility(position == currentPage ? VISIBLE : GONE);
        // Inserting before the stacked pages keeps them above every pager page, even when a pager
        // page is added after a push.
        addView(page, getChildCount() - stack.size());
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Returns false when no page stands at that position or it is already shown. The bars show on
     * every page but the main one.
     */
    public boolean switchToPage(int page) {
        View target = pages.get(page);
        if (target == null || page == currentPage) {
            return false;
        }
        // The old page hides before the new one shows, so only one pager page is visible at a
        // time.
        pages.get(currentPage).setVisibility(GONE);
        target.setVisibility(VISIBLE);
        currentPage = page;
        if (decorationListener != null) {
            decorationListener.onDecorationChanged(page != MAIN_PAGE);
        }
        return true;
    }

    /**
     * anim slides the page in from the right.
     */
    public void pushPage(View page, boolean anim) {
        stack.add(page);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (anim) {
            // Slides from one view width to the right back to its place. Before the first layout
            // getWidth is 0, so no slide shows.
            TranslateAnimation slide = new TranslateAnimation(getWidth(), 0, 0, 0);
            slide.setDuration(300);
            page.startAnimation(slide);
        }
    }

    public View getTopPage() {
        // Null when nothing is stacked.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public View popPage() {
        View page = getTopPage();
        if (page != null) {
            stack.remove(stack.size() - 1);
            removeView(page);
        }
        return page;
    }
}
