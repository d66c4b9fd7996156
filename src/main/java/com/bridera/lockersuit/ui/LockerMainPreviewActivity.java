/*
 * Shows the locker main view as a preview inside its own layout, with a guide bar that slides in
 * two seconds after each resume. The open button saves the locker flag, asks for the overlay
 * permission and leaves; the later button just leaves. Leaving for any reason, including
 * LockerManager's exit callback, goes through finish, which tears down the LockerManager session
 * while the main view is still inside this page.
 */
package com.bridera.lockersuit.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridera.lockersuit.MainPageStarter;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.mainpage.AdType;
import com.bridera.lockersuit.ui.mainpage.BasePageListener;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.AppConfig;
import com.bridera.lockersuit.utils.CommonUtils;
import com.bridera.lockersuit.utils.FloatPermissionChecker;

public class LockerMainPreviewActivity extends Activity implements LockerManagerView.FullscreenListener {


    private FrameLayout contentContainer; //内容显示区域
    private LinearLayout guideArea;//引导区域
    private Button openButton;
    private Button laterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_preview_layout);
        // Only shows over the lock screen; unlike the main activity it doesn't dismiss the
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        StatReporter.reportTexts(397502, (String[]) null, true);
        LockerManager.getInstance().attach(this, new PreviewExitListener(), 3);
        LockerManager.getInstance().getMainView().setOnDecorationChangedListener(this);
        contentContainer = (FrameLayout) findViewById(R.id.content);
        guideArea = (LinearLayout) findViewById(R.id.preview_guide_area);
        openButton = (Button) findViewById(R.id.preview_open);
        laterButton = (Button) findViewById(R.id.preview_later);

        openButton.setOnClickListener(clickListener);
        laterButton.setOnClickListener(clickListener);

        int screenWidth = CommonUtils.getScreenWidth(this);
        // Splits the width left after 229 dp in two: at 1080 px wide and density 3, (1080 - 687) /
        // 2 = 196 px, used as the open button's left margin and the later button's width.
        int buttonWidth = (screenWidth - CommonUtils.dpToPx(this, 229)) / 2;

        RelativeLayout.LayoutParams btparams = (RelativeLayout.LayoutParams) openButton.getLayoutParams();
        if (btparams != null) {
            btparams.leftMargin = buttonWidth;
        }
        laterButton.setWidth(buttonWidth);
        contentContainer.addView(LockerManager.getInstance().getMainView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume queues another message 100, so the guide appears 2 seconds after the page
        // comes back.
        delayHandler.sendEmptyMessageDelayed(100, 2 * 1000);
    }

    /**
     * Hands the lock page back as the page leaves, before the overlay permission's answer comes,
     * so that the locker can then show as the float window.
     */
    @Override
    public void finish() {
        super.finish();
        // LockerManager is torn down only while the main view is still a child of the content
        // area.
        if (contentContainer.indexOfChild(LockerManager.getInstance().getMainView()) >= 0) {
            LockerManager.getInstance().onDestroy();
        }
    }

    private void showGuide() {
        guideArea.setVisibility(View.VISIBLE);
        // Slides up from one own height below into place over 220 ms.
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, guideArea.getHeight(), 0);
        animation.setDuration(220);
        guideArea.startAnimation(animation);

    }

    @Override
    public void onDecorationChanged(boolean isFullscreen) {

    }

    private class PreviewExitListener extends BasePageListener {
        @Override
        public void onExit(AdType type) {
            super.onExit(type);
            // Finishes directly rather than posting, as the main activity does.
            LockerMainPreviewActivity.this.finish();
        }
    }

    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    showGuide();
                    break;
                default:
            }

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.preview_open) {
                // The flag is saved before the permission request is made.
                AppConfig.getInstance().putString("allow_locker_power","true");
                FloatPermissionChecker.requestPermission(LockerMainPreviewActivity.this,
                        new MainPageStarter(LockerMainPreviewActivity.this).getPermissionCallback());
                StatReporter.reportTexts(397503, (String[]) null, true);
                // Finishes right after the request, while the permission answer is still pending.
                LockerMainPreviewActivity.this.finish();
            } else if (view.getId() == R.id.preview_later) {
                LockerMainPreviewActivity.this.finish();
            }
        }

    };
}
