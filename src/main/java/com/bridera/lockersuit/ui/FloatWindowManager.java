/*
 * Shows and hides the locker page as a full-screen system overlay window. show() has LockerManager
 * build the main view, puts it in one reused FrameLayout, adds that layout to the WindowManager
 * and marks the page showing. hide() reverses these steps and also runs when the page exits
 * through HidePageListener. show() acts only while LockerManager has no main view and hide() only
 * while it has one, and isShowing reports that same state. Full-screen system UI flags are
 * reapplied whenever the status bar reappears or the page's decoration changes.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bridera.lockersuit.ui.mainpage.AdType;
import com.bridera.lockersuit.ui.mainpage.BasePageListener;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.SystemUiFlags;

/**
 * 浮动窗口管理器
 *
 */
public class FloatWindowManager implements LockerManagerView.FullscreenListener {

	private static final String TAG = FloatWindowManager.class.getSimpleName();

	/**
	 * Created on the first getInstance call; context arguments passed on later calls are ignored.
	 */
	private static FloatWindowManager instance;

	private Context context;
	private WindowManager windowManager;
	private LockerManager pageController;
	private FrameLayout rootLayout;

	private FloatWindowManager(Context context) {
		this.context = context.getApplicationContext();
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		pageController = LockerManager.getInstance();
		rootLayout = new FrameLayout(context) {
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {

				// Child views see the key first. Only a back-key release that no child consumed
				// triggers the page's back handling.
				boolean retValue = super.dispatchKeyEvent(event);
				if (!retValue) {
					// 未被子视图处理的返回键抬起时关闭页面
					if (!retValue && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						LockerManager.getInstance().onBackPressed();
					}
				}
				return retValue;
			}
		};
	}

	public static FloatWindowManager getInstance(Context context) {
		if (instance == null) {
			instance = new FloatWindowManager(context);
		}
		return instance;
	}

	public void show() {

		if (pageController.getMainView() == null) {

			// The HidePageListener passed here lets a page exit remove this window.
			pageController.createMainView(context, new HidePageListener(), 2);
			final LockerManagerView contentView = pageController.getMainView();
			WindowManager.LayoutParams layoutParams = createLayoutParams();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Hides the system bars before the window is attached. The listener below re-hides
				// them whenever SYSTEM_UI_FLAG_FULLSCREEN is cleared, for example when the status
				// bar is pulled down.
				applySystemUiFlags(false);
				contentView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						// 状态栏重新出现时再次隐藏
						if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
							applySystemUiFlags(false);
						}
					}
				});
			}
			// The root layout is reused across shows, so it is emptied first to hold only the
			// current content view.
			rootLayout.removeAllViews();
			rootLayout.addView(contentView);
			windowManager.addView(rootLayout, layoutParams);
			// The controller is told of the attach only after addView, and only then is the page
			// marked showing.
			pageController.onViewAttached();
			LockerManager.getInstance().setShowing(true);
		}
	}

	public void hide() {

		if (pageController.getMainView() != null) {

			rootLayout.removeAllViews();
			// The removal is synchronous, so the window is already gone when the controller hears
			// of the detach.
			windowManager.removeViewImmediate(rootLayout);
			pageController.onViewDetached();
			LockerManager.getInstance().setShowing(false);
		}
	}

	public boolean isShowing() {
		return pageController.getMainView() != null;
	}

	private WindowManager.LayoutParams createLayoutParams() {
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		// A system-level window type that fills the screen, has a translucent format and is locked
		// to portrait.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		return layoutParams;
	}

	private class HidePageListener extends BasePageListener {
		@Override
		public void onExit(AdType type) {
			// The window is removed before the base listener's exit handling runs.
			hide();
			super.onExit(type);
		}
	}

	@Override
	public void onDecorationChanged(boolean leaveSpaceForNavigationBar) {
		// true selects the layout flags, which leave room for the navigation bar; false selects
		// the full-screen flags.
		applySystemUiFlags(leaveSpaceForNavigationBar);
	}

	private void applySystemUiFlags(boolean leaveSpaceForNavigationBar) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			LockerManagerView contentView = pageController.getMainView();
			// Does nothing below KitKat or when no main view exists yet.
			if (contentView != null) {
				contentView.setSystemUiVisibility(leaveSpaceForNavigationBar ? SystemUiFlags.getLayoutFlags() : SystemUiFlags.getFullscreenFlags());
			}
		}

	}

}
