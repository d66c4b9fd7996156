/*
 * Singleton that puts the locker's manager view on screen as a full-screen system overlay window
 * and takes it down again. showOverlay asks LockerManager to create the view, wraps it in a
 * key-aware FrameLayout, adds that container to the WindowManager and marks the locker as showing,
 * and hideOverlay undoes those steps. Whether the overlay is up is read from LockerManager's
 * manager view rather than kept here. On API 19 and above it keeps the system bars immersive,
 * re-applying that whenever they come back, and LockerManagerView can switch modes through
 * onSystemUiChanged.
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

import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.OverlayDismissListener;
import com.bridera.lockersuit.utils.SystemUiFlags;

public class LockerOverlayManager implements LockerManagerView.SystemUiCallback {
    private static final String tag = LockerOverlayManager.class.getSimpleName();
    private FrameLayout container;
    private Context appContext;
    private WindowManager windowManager;
    private LockerManager manager;
    /**
     * Created lazily by getInstance, which does no locking.
     */
    private static LockerOverlayManager instance;

    public static LockerOverlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockerOverlayManager(context);
        }
        return instance;
    }

    private LockerOverlayManager(Context context) {
        // The static instance keeps the application context, which is not tied to any single
        // Activity.
        this.appContext = context.getApplicationContext();
        this.windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        this.manager = LockerManager.getInstance();
        this.container = new FrameLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Child views get the key first; only when none handled it does a released back
                // key go to LockerManager, and the original result is still returned.
                boolean handled = super.dispatchKeyEvent(event);
                if (!handled) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            LockerManager.getInstance().onBackPressed();
                        }
                    }
                }
                return handled;
            }
        };
    }

    public void showOverlay() {
        // A non-null manager view means the overlay is already up, so repeated calls do nothing.
        if (manager.getManagerView() == null) {
            manager.createManagerView(appContext, new OverlayCallback(), 2);
            LockerManagerView managerView = manager.getManagerView();
            WindowManager.LayoutParams layoutParams = createLayoutParams();
            if (Build.VERSION.SDK_INT >= 19) {
                // Immersive flags are set before the window is added; the listener then re-hides
                // the bars whenever the FULLSCREEN bit is cleared, for example when the status bar
                // is pulled down.
                applySystemUi(false);
                managerView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            applySystemUi(false);
                        }
                    }
                });
            }
            // Clears any view left from an earlier show so the container holds only the current
            // manager view.
            container.removeAllViews();
            container.addView(managerView);
            windowManager.addView(container, layoutParams);
            manager.onShown();
            LockerManager.getInstance().setShowing(true);
        }
    }

    public void hideOverlay() {
        if (manager.getManagerView() != null) {
            container.removeAllViews();
            // removeViewImmediate detaches the window synchronously, before onHidden and the
            // showing flag update run.
            windowManager.removeViewImmediate(container);
            manager.onHidden();
            LockerManager.getInstance().setShowing(false);
        }
    }

    public boolean isShowing() {
        return manager.getManagerView() != null;
    }


    /**
     * The window fills the screen and is locked to portrait, and TRANSLUCENT format lets
     * transparent parts show what lies beneath. With no FLAG_NOT_FOCUSABLE set, the window can
     * take key focus, which is how the back key reaches the container.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return layoutParams;
    }

    @Override
    public void onSystemUiChanged(boolean fullScreen) {
        applySystemUi(fullScreen);
    }

    /**
     * fullScreen true selects the default flags and false the immersive ones; nothing happens
     * below API 19 or while no manager view exists.
     */
    private void applySystemUi(boolean fullScreen) {
        if (Build.VERSION.SDK_INT >= 19) {
            LockerManagerView managerView = manager.getManagerView();
            if (managerView != null) {
                managerView.setSystemUiVisibility(fullScreen ? SystemUiFlags.getDefaultFlags() : SystemUiFlags.getImmersiveFlags());
            }
        }
    }

    /**
     * Hides the overlay first, then passes the close reason on to the base listener.
     */
    private class OverlayCallback extends OverlayDismissListener {
        @Override
        public void onClosed(int reason) {
            hideOverlay();
            super.onClosed(reason);
        }
    }
}
