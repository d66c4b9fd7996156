package com.bridera.lockersuit.ui.mainpage;

import com.bridera.lockersuit.ui.NativeAdController;

import java.util.LinkedList;

/**
 * Ad controllers whose rendered ad was not used up, kept for the next page that can show it.
 */
public class AdPool {
    private final LinkedList<NativeAdController> controllers = new LinkedList<NativeAdController>();

    /**
     * The oldest kept controller, taken out of the pool, or null when there is none.
     */
    public NativeAdController obtain() {
        return controllers.poll();
    }

    public void recycle(NativeAdController controller) {
        // First in, first out: obtain returns the oldest one. The pool has no size limit.
        controllers.add(controller);
    }
}
