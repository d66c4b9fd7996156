package com.bridera.locker;

import android.content.Context;

import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;

/**
 * Page wrapper whose close pops it off the locker page stack.
 */
public class CitySearchPage extends CitySearchView implements PageLifecycle {

	public CitySearchPage(Context context) {
		super(context);
	}

	@Override
	public void onClose() {
		LockerManager.getInstance().popPage();
	}

	@Override
	public void onPageResume() {

	}

	@Override
	public void onPageDestroy() {
		// Stops the search thread when the page is destroyed.
		super.release();
	}

	@Override
	public void onPageCreate() {

	}

	@Override
	public boolean onBackKey() {
		return false;
	}
}
