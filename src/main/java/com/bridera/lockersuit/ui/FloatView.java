/*
 * A LockerMainView subclass with no behavior of its own beyond passing the context up.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;

import com.bridera.lockersuit.ui.mainpage.LockerMainView;

public class FloatView extends LockerMainView {
	private static final String TAG = FloatView.class.getSimpleName();

	public FloatView(Context context) {
		super(context);
	}

}
