/*
 * Inflates the clean-guide item layout once in the constructor and exposes its root;
 * buildInfoGroup gathers the left, right and main info views into a new ShakeViewGroup so they can
 * be shaken together.
 */
package com.bridera.locker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bridera.lockersuit.R;

/**
 * clean guide item view
 */
public class CleanGuideView {

    private View rootView;

    public CleanGuideView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.item_clean_guide, null);
    }

    public View getRootView() {
        return rootView;
    }

    public ShakeViewGroup buildInfoGroup() {
        View[] views = new View[]{
                rootView.findViewById(R.id.left_info),
                rootView.findViewById(R.id.right_info),
                rootView.findViewById(R.id.main_info)
        };
        return new ShakeViewGroup(views);
    }

}
