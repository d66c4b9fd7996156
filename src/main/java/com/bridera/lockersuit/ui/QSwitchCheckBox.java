package com.bridera.lockersuit.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.bridera.lockersuit.R;

/**
 * On/off switch of the settings rows: a ToggleButtonBase drawn with the switch art.
 */
public class QSwitchCheckBox extends ToggleButtonBase {

    public QSwitchCheckBox(Context context) {
        this(context, null);
    }

    public QSwitchCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so the switch art replaces any button drawable the base class or attrs
        // gave.
        setButtonDrawable(R.drawable.q_switch);
    }
}
