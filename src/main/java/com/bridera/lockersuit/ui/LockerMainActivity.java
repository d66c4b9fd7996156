/*
 * Hosts the shared locker main view from LockerManager as a full-window page over the lock screen.
 * onCreate sets the window flags, passes the launch scenario, attaches to LockerManager with an
 * exit listener and sets the main view as content; resume, pause, destroy and back are forwarded
 * to LockerManager. Decoration changes from the main view switch the window's full-screen flags,
 * and activity starts and finishes use custom transitions. The first window attach after onCreate
 * reports the time since LockerManager's recorded pause.
 */
package com.bridera.lockersuit.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.SystemUiFlags;
import com.bridera.lockersuit.ui.mainpage.AdType;
import com.bridera.lockersuit.ui.mainpage.BasePageListener;
import com.bridera.lockersuit.ui.mainpage.LockerManager;

public class LockerMainActivity extends FragmentActivity implements LockerManagerView.FullscreenListener {

    private static final String TAG = LockerMainActivity.class.getSimpleName();
    private boolean pendingReport = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a context already set elsewhere and only fills it in when missing.
        if (GlobalConfig.getContext() == null) {
            GlobalConfig.setContext(getApplicationContext());
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Below KitKat the full-screen window flag is added here too; on KitKat and up full screen
        // comes from the system UI flags in setFullScreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to scenario 2.
            LockerManager.getInstance().setScenario(intent.getIntExtra("scenario_type", 2));
        }
        //默认打开全屏
        setFullScreen(false);
        LockerManager.getInstance().attach(this, new MainExitListener(), 1);
        LockerManager.getInstance().setFragmentManager(getSupportFragmentManager());
        LockerManager.getInstance().getMainView().setOnDecorationChangedListener(this);

        // The main view is shared from LockerManager, so it is set as content after attach and
        // listener setup.
        setContentView(LockerManager.getInstance().getMainView());
        pendingReport = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        LockerManager.getInstance().onResume();
        // Marks LockerManager active after forwarding onResume.
        LockerManager.getInstance().setActive(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LockerManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LockerManager.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes only to LockerManager; super is not called, so the default back handling never
        // finishes the activity.
        LockerManager.getInstance().onBackPressed();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each launched activity enters with enter_in while this one stays still.
        overridePendingTransition(R.anim.enter_in, R.anim.not_change);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.enter_in, R.anim.not_change);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.not_change, R.anim.exit_out);
    }


    @Override
    public void onDecorationChanged(boolean isFullscreen) {
        setFullScreen(isFullscreen);
    }

    /**
     * true applies the layout flags, or clears FLAG_FULLSCREEN below KitKat; false applies the
     * full-screen flags, or adds FLAG_FULLSCREEN, so onCreate's false starts the window full
     * screen.
     */
    private void setFullScreen(boolean isFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(isFullScreen ? SystemUiFlags.getLayoutFlags() : SystemUiFlags.getFullscreenFlags());
        } else {
            if (isFullScreen) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    private class MainExitListener extends BasePageListener {
        @Override
        public void onExit(AdType type) {
            super.onExit(type);
            // finish is posted to the main looper, so it runs on the UI thread after onExit has
            // returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LockerMainActivity.this.finish();
                }
            });

        }
    }

    @Override
    public void onAttachedToWindow() {
        long pauseTime = LockerManager.getInstance().getPauseTime();
        // Reported once per onCreate: the time since LockerManager's pause time, sent only when
        // a pause time was recorded (not -1).
        if (pendingReport && pauseTime != -1) {
            StatReporter.reportText(397584, String.valueOf((System.currentTimeMillis() - pauseTime)), false);
            pendingReport = false;
        }
        super.onAttachedToWindow();

    }
}
