/*
 * Gives a clickable CompoundButton a switch that can stop clicks from flipping its checked state.
 * When autoToggle is off, performClick raises suppressToggle around the superclass click, and
 * toggle does nothing while the flag is set. setChecked still changes the state directly.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public abstract class ToggleButtonBase extends CompoundButton {

    protected boolean suppressToggle = false;
    private boolean autoToggle = true;

    public ToggleButtonBase(Context context) {
        super(context);
        setClickable(true);
    }

    public ToggleButtonBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean getAutoToggle() {
        return autoToggle;
    }

    public void setAutoToggleOnClick(boolean autoToggleOnClick) {
        autoToggle = autoToggleOnClick;
    }

    @Override
    public void toggle() {
        if (!suppressToggle)
            super.toggle();
    }

    @Override
    public boolean performClick() {
        // Without auto-toggle, the click must not change the checked state.
        if (!autoToggle) {
            suppressToggle = true;
        }
        boolean ret = super.performClick();
        // Cleared after the click, so direct toggle calls made later work again.
        suppressToggle = false;
        return ret;
    }
}
