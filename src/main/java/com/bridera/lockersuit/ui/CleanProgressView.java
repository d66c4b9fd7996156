/*
 * Runs a boost screen: a worker thread kills the given apps and totals the memory of those it
 * killed, while an accelerate animation, a progress text and a native ad play on the main thread.
 * startClean binds the views and builds the ad holder, so it must run before startScan, which
 * starts the thread and either requests an ad or drops it. ProgressHandler, on the main looper,
 * holds the shared state (scanning, ad enabled, scan complete, ad shown, ad height) and decides,
 * as results, ad events and the timeout arrive, when to end the animation. After that it either
 * fades the view out and releases it, or reveals the result panel and plays the completion
 * animation.
 */
package com.bridera.lockersuit.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridera.locker.AdData;
import com.bridera.locker.AppLabelLoader;
import com.bridera.lockersuit.AppInfo;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.background.RootAccess;
import com.bridera.lockersuit.process.ProcessManager;
import com.bridera.lockersuit.ui.fananim.AccelerateAnimView;
import com.bridera.lockersuit.ui.mainpage.AdType;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.LockerController;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 清理加速进度界面
 */
public class CleanProgressView extends RelativeLayout implements PageLifecycle {

    /**
     * Number of apps passed to startScan; the animation's progress fraction is scaled by it to
     * form the "done of total" text.
     */
    private int totalCount;

    private Context context;

    private AccelerateAnimView accAnimate;

    private NativeAdHolder adView;

    private RelativeLayout cleanContainer;

    private TextView accProgress;

    private LinearLayout resultIconContainer;
    private TextView releaseTotalMemory;

    private View resultContainer;
    /**
     * Width given to the native ad holder, computed once in initView.
     */
    private int cardWidth;
    private View smallIconCompleted;
    private View bigIconCompleted;
    private View bigIconMask;

    /**
     * Main-looper handler that every progress, result and ad message goes through, so all view
     * changes run on the UI thread.
     */
    private ProgressHandler handler;
    private View adContentView;
    /**
     * Told by release() that the view is done; set through setIDestory.
     */
    private DestroyCallback destroyCallback;
    /**
     * Holds the ad content view; its measured height is weighed against the ad's reported height
     * in adjustContainerHeight.
     */
    private RelativeLayout fbAdContainer;

    /**
     * Always returns true and does nothing else.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * These PageLifecycle hooks, registered in initView, are left empty.
     */
    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onDestroyed() {
    }


    public interface DestroyCallback {
        public void onDestroy();
    }

    /**
     * 创建CleanProgressView
     */
    public static CleanProgressView create(Context ctx) {
        // The layout's root element must be a CleanProgressView or the cast fails; inflating with
        // a null parent leaves the view unattached for the caller to place.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CleanProgressView cleanProgress = (CleanProgressView) inflater.inflate(R.layout.clean_result_layout, null);
        // The empty listener makes the view clickable, so taps on it are consumed here instead of
        // reaching views behind it.
        cleanProgress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return cleanProgress;
    }

    private class ScanThread extends Thread {

        /**
         * Private copy taken in setItems, so later changes to the caller's list don't reach the
         * loop; setItems must be called before start().
         */
        private List<AppInfo> items;

        public void setItems(List<AppInfo> items) {
            this.items = new ArrayList<>();
            this.items.addAll(items);
        }

        @Override
        public void run() {
            List<String> pkgs = new ArrayList<>();
            // Root status is read once and reused for every kill.
            boolean rootStatus = RootAccess.queryRootStatus();
            long totalSize = 0;
            for (AppInfo appInfo : items) {
                // Only apps whose kill reports success add to the freed memory, but every package
                // still goes on the icon list.
                if (ProcessManager.getInstance(context).killApp(appInfo.packageName, appInfo.uid, rootStatus)) {
                    totalSize += appInfo.memoryBytes;
                }
                pkgs.add(appInfo.packageName);
            }

            // Icons are loaded here on the worker thread, before the result is posted.
            ArrayList<Drawable> icons = loadIcons(pkgs);
            // Bytes become whole MiB by integer division, e.g. 5,767,168 bytes → 5,632 KiB → 5
            // MiB; anything under 1 MiB gives 0, which hides the memory text.
            Message.obtain(handler, MSG_SHOW_CLEAN_RESULT, (int) (totalSize / 1024 / 1024), 0, icons).sendToTarget();
        }
    }


    public void setIDestory(DestroyCallback handler) {
        this.destroyCallback = handler;
    }

    public CleanProgressView(Context context) {
        super(context);
        initView(context);
    }

    public CleanProgressView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public CleanProgressView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView(context);
    }

    /**
     * What codes for ProgressHandler: progress text, scan finished, ad wait timed out, ad shown,
     * and accelerate animation ended.
     */
    private static final int MSG_UPDATE_ACC_PROGRESS_TEXT = 1;
    private static final int MSG_SHOW_CLEAN_RESULT = 2;
    private static final int MSG_LOAD_AD_TIME_OUT = 3;
    private static final int MSG_AD_LOAD_SUCCESS = 4;
    private static final int MSG_STOP_AD_VIEW = 5;


    private void initView(Context context) {
        this.context = context;
        handler = new ProgressHandler(context.getMainLooper());
        // Screen width minus the padding dimension on both sides and 4 more pixels; the cast
        // truncates the dimension before it is doubled, e.g. 1080 - 48 * 2 - 4 = 980.
        cardWidth = DisplayUtils.getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.acc_view_padding) * 2 - 4;
        LockerManager.getInstance().addLifecycle(this);
    }

    /**
     * Needs startClean first, since adView and accAnimate are set there. With isScanning false it
     * requests an ad and turns on the ad wait; with true it releases the ad holder and nulls it,
     * and the flow later fades the view out instead of showing results.
     */
    public void startScan(Context context, List<AppInfo> items, boolean isScanning) {
        if (!isScanning) {
            stopAds(context);
        } else {
            adView.release();
            adView = null;
        }
        handler.setScanning(isScanning);
        accAnimate.startRotation();

        ScanThread thread = new ScanThread();
        thread.setItems(items);
        thread.start();

        // Set after the worker starts; the worker never reads it, only the progress listener and
        // the first progress message below do.
        totalCount = items.size();
        Message.obtain(handler, MSG_UPDATE_ACC_PROGRESS_TEXT, 0, totalCount).sendToTarget();
    }

    /**
     * Requests an ad from the holder, reports the stat event, and turns on the handler's ad wait
     * so a finished scan waits up to 5 seconds for it.
     */
    private void stopAds(Context context) {
        adView.requestAd();
        StatReporter.reportTexts(397539, (String[]) null, true);
        handler.setAdEnabled(true);
    }

    /**
     * Binds views and wires the button first, since everything after uses them. Animation progress
     * arrives as a fraction and is posted as a count of totalCount, truncated: 0.5 of 7 apps → 3
     * of 7.
     */
    public void startClean(final LockerController navigationCallback) {
        bindViews(this);
        setUpButton(this);
        accAnimate.bindAndAddLeaves(new AccelerateAnimView.ProgressListener() {
            @Override
            public void onProgress(float percent) {
                Message.obtain(handler, MSG_UPDATE_ACC_PROGRESS_TEXT, (int) (totalCount * percent), totalCount).sendToTarget();
            }
        });

        NativeAdHolder.AdListener listener = new NativeAdHolder.AdListener() {
            @Override
            public void onAdImpression(AdData data, View content) {

                adContentView = content;
                // Any earlier ad view is removed so only the newest fills the container.
                fbAdContainer.removeAllViews();
                fbAdContainer.addView(adContentView, new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Cancelling the timeout keeps it from ending the animation a second time when the
                // ad arrives within 5 seconds.
                if (handler.hasMessages(MSG_LOAD_AD_TIME_OUT)) {
                    handler.removeMessages(MSG_LOAD_AD_TIME_OUT);
                }
                // The ad's height rides in arg1 and later becomes releaseSize, which feeds
                // adjustContainerHeight.
                Message.obtain(handler, MSG_AD_LOAD_SUCCESS, data.getAdHeight(), 0).sendToTarget();
            }

            @Override
            public void onAdClosed() {
                // Closing the ad asks LockerManager's ad manager to show the main ad.
                LockerManager.getInstance().getAdManager().show(AdType.MAIN_AD);

            }
        };

        // Ad holder sized to cardWidth, with the two ad unit ids from GlobalConfig and the popup
        // ad item layout.
        adView = new NativeAdHolder(context, cardWidth, GlobalConfig.getAdMobUnit().placementId, GlobalConfig.getMopubAdUnit(context).placementId, "Boost", R.layout.popub_ad_view_item, listener);

        // Shows 0 of 0 until startScan posts the real total.
        updateProgressText(0, 0);
    }

    /**
     * Frees the ad holder only if one exists, since startScan may have nulled it, then tells the
     * destroy callback. Reached from the button and from the end of fadeOutContainer.
     */
    public void release() {
        if (adView != null) {
            adView.release();
        }

        if (this.destroyCallback != null) {
            this.destroyCallback.onDestroy();

        }
    }

    private void bindViews(View root) {
        cleanContainer = (RelativeLayout) root.findViewById(R.id.clean_container);
        accAnimate = (AccelerateAnimView) root.findViewById(R.id.acc_animate);
        resultContainer = root.findViewById(R.id.result_container);
        bigIconMask = root.findViewById(R.id.big_icon_mask);
        smallIconCompleted = root.findViewById(R.id.small_icon_completed);
        bigIconCompleted = root.findViewById(R.id.big_icon_completed);
        resultIconContainer = (LinearLayout) root.findViewById(R.id.result_icon_container);
        releaseTotalMemory = (TextView) root.findViewById(R.id.release_total_momery);
        accProgress = (TextView) root.findViewById(R.id.acc_progress);
        fbAdContainer = (RelativeLayout) root.findViewById(R.id.fb_ad);

        // Raised to the top of their parent's drawing order so sibling views don't cover them.
        accAnimate.bringToFront();
        accProgress.bringToFront();
    }

    private void updateProgressText(int current, int total) {
        // The string resource takes the done count and the total as its two format arguments.
        String content = context.getResources().getString(R.string.acc_charge_progress, current, total);
        this.accProgress.setText(content);

    }

    private void setUpButton(View root) {
        Button button = (Button) root.findViewById(R.id.button);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CleanProgressView.this.release();
            }
        });
    }

    /**
     * Adds each icon to the row; the first gets default params, every later one shares one params
     * object with a left margin of half of 20 dp, e.g. 40 px / 2 = 20 px at density 2.
     */
    private void addIcons(LinearLayout container, List<Drawable> icons) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = dpToPx(context, 20) / 2;
        boolean firstOne = true;
        for (Drawable icon : icons) {
            IconImageView imageView = new IconImageView(context);
            imageView.setImageDrawable(icon);
            if (firstOne) {
                firstOne = false;
                container.addView(imageView);
            } else {
                container.addView(imageView, params);
            }
        }
    }

    /**
     * Queries an icon for every package but keeps only the first four non-null ones, in list
     * order.
     */
    private ArrayList<Drawable> loadIcons(List<String> pkgs) {
        ArrayList<Drawable> icons = new ArrayList<Drawable>();
        for (String pkg : pkgs) {
            Drawable drawable = AppLabelLoader.getAppIcon(pkg, context);
            if (drawable != null && icons.size() < 4) {
                icons.add(drawable);
            }
        }
        return icons;
    }

    /**
     * After the scan result it ends the animation at once only when scanning is set, ads are off,
     * or an ad has already shown; otherwise it waits for the ad or the 5-second timeout, whichever
     * comes first.
     */
    private class ProgressHandler extends Handler {
        private boolean scanning = false;

        /**
         * Set when an ad impression arrives; decides whether a finished scan still waits and
         * whether the result keeps the ad view.
         */
        private boolean resultShown = false;
        /**
         * Ad height from the impression message; stays 0 if none arrives.
         */
        private int releaseSize;
        /**
         * Lets an ad that arrives after the scan end the animation straight away.
         */
        private boolean scanComplete = false;

        private boolean adEnabled = false;

        public ProgressHandler(Looper looper) {
            super(looper);
        }

        public void setScanning(boolean scanning) {
            this.scanning = scanning;
        }

        public void setAdEnabled(boolean adEnabled) {
            this.adEnabled = adEnabled;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_ACC_PROGRESS_TEXT:
                    updateProgressText(msg.arg1, msg.arg2);
                    break;
                case MSG_SHOW_CLEAN_RESULT:
                    scanComplete = true;
                    if (scanning) {
                        finishAccAnim();
                    } else {
                        showReleasedMemory(msg.arg1, (List<Drawable>) msg.obj);
                        // Waits for the ad only when ads are on and none has shown yet.
                        if (adEnabled && !resultShown) {
                            sendEmptyMessageDelayed(MSG_LOAD_AD_TIME_OUT, 5 * 1000);
                        } else {
                            finishAccAnim();
                        }
                    }
                    break;
                case MSG_LOAD_AD_TIME_OUT:
                    finishAccAnim();
                    break;
                case MSG_AD_LOAD_SUCCESS: {
                    resultShown = true;
                    releaseSize = msg.arg1;

                    if (scanComplete) {
                        finishAccAnim();
                    }
                }

                break;
                // Sent when the accelerate end animation finishes: scanning mode fades out and
                // releases, otherwise the result panel shows.
                case MSG_STOP_AD_VIEW:
                    if (scanning) {
                        fadeOutContainer();
                    } else {
                        showResult();
                    }
                    break;
            }
        }

        private void showReleasedMemory(int releaseMemory, List<Drawable> icons) {
            // Zero MiB hides the memory text instead of showing 0.
            if (releaseMemory == 0) {
                releaseTotalMemory.setVisibility(View.GONE);
            } else {
                String memoryString = context.getResources().getString(R.string.relese_momery, releaseMemory);
                releaseTotalMemory.setText(memoryString);
            }
            addIcons(resultIconContainer, icons);
        }

        private void finishAccAnim() {
            // Hides the accelerate view when its end animation finishes and hands off through
            // MSG_STOP_AD_VIEW.
            accAnimate.start(new AccelerateAnimView.EndListener() {
                @Override
                public void onEnd() {
                    accAnimate.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessage(MSG_STOP_AD_VIEW);
                }
            });
        }

        /**
         * Changes the clean container's height by the gap between the reported ad height and the
         * ad container's measured height, e.g. 800 + (250 - 300) = 750; with no ad releaseSize is
         * 0, so it shrinks by the whole measured ad height.
         */
        private void adjustContainerHeight(int releaseSize) {
            int containerHeight = cleanContainer.getLayoutParams().height;
            int adHeight = fbAdContainer.getMeasuredHeight();
            cleanContainer.getLayoutParams().height = containerHeight + (releaseSize - adHeight);
            cleanContainer.requestLayout();

        }

        private void showResult() {
            accProgress.setVisibility(View.INVISIBLE);
            resultContainer.setVisibility(VISIBLE);
            adjustContainerHeight(releaseSize);
            // Starts after 300 ms and runs 300 ms; when no ad was shown its container is emptied
            // as the move begins.
            playCompleteAnimation(resultShown, 300, 300);
        }

        private void fadeOutContainer() {
            // Fades the whole clean container over 300 ms after a 300 ms delay, then releases the
            // view.
            ObjectAnimator oa = ObjectAnimator.ofFloat(cleanContainer, "alpha", 0.f);
            oa.setStartDelay(300);
            oa.setDuration(300);
            oa.setInterpolator(new AccelerateInterpolator());
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    CleanProgressView.this.release();
                }
            });
            oa.start();
        }
    }

    /**
     * Reads the icons' laid-out positions, so it must run after layout. The big icon moves so its
     * centre lands on the small icon's centre and shrinks to its size: big left 100, width 200
     * (centre 200), small left 300, width 40 (centre 320) gives X = 100 - (200 - 320) = 220 and
     * scale 40 / 200 = 0.2; the default centre pivot then puts the centre at 320.
     */
    private void playCompleteAnimation(boolean isAdCompleted, long startDelay, long duration) {
        int bigCenterX = bigIconCompleted.getLeft() + bigIconCompleted.getWidth() / 2;
        int bigCenterY = bigIconCompleted.getTop() + bigIconCompleted.getHeight() / 2;
        int smallCenterX = smallIconCompleted.getLeft() + smallIconCompleted.getWidth() / 2;
        int smallCenterY = smallIconCompleted.getTop() + smallIconCompleted.getHeight() / 2;
        ObjectAnimator positionAnimX = ObjectAnimator.ofFloat(bigIconCompleted, "X",
                bigIconCompleted.getLeft() - (bigCenterX - smallCenterX));
        ObjectAnimator positionAnimY = ObjectAnimator.ofFloat(bigIconCompleted, "Y",
                bigIconCompleted.getTop() - (bigCenterY - smallCenterY));
        
        float scaleX = smallIconCompleted.getWidth() / (float) bigIconCompleted.getWidth();
        float scaleY = smallIconCompleted.getHeight() / (float) bigIconCompleted.getHeight();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(bigIconCompleted, "scaleX", scaleX);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(bigIconCompleted, "scaleY", scaleY);

        AnimatorSet positionAnim = new AnimatorSet();
        positionAnim.setStartDelay(startDelay);
        positionAnim.setDuration(duration);
        positionAnim.setInterpolator(new DecelerateInterpolator());
        positionAnim.playTogether(positionAnimX, positionAnimY, scaleXAnim, scaleYAnim);
        positionAnim.start();
        
        // The mask starts 200 ms after the move and runs 200 ms shorter, so both end together;
        // duration must be at least 200 ms because a negative duration is rejected.
        ObjectAnimator maskAnim = ObjectAnimator.ofFloat(bigIconMask, "alpha", 1.f, 0.f);
        maskAnim.setStartDelay(200 + startDelay);
        maskAnim.setDuration(duration - 200);
        maskAnim.setInterpolator(new DecelerateInterpolator());
        maskAnim.start();

        if (!isAdCompleted) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fbAdContainer.removeAllViews();
                }
            }, startDelay);
        }
    }

    private static int dpToPx(Context context, float dp) {
        // Falls back to density 0, giving 0 px, if the display metrics can't be read; adding 0.5
        // rounds to the nearest pixel, e.g. 20 dp at 1.33 → 26.6 + 0.5 → 27.
        float scale = 0;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Throwable t) {
        }
        return (int) (dp * scale + 0.5f);
    }
}
