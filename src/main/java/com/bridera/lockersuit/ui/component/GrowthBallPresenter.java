/*
 * Drives the lock-screen battery ball: it shows the battery level, charge rate and remaining
 * charge time from system broadcasts, and turns taps into a small state machine that shows tips
 * and, after enough taps with an ad loaded, flips the ball to its ad face and back. One int field
 * from GrowthState holds the ball's state. The click listener, the broadcast receiver, EventBus
 * ad-dismiss events and a main-looper Handler all read or write it. Delayed handler messages
 * sequence the flip: startVideoAd sets VIDEO_WAIT, message 2006 moves to VIDEO_PLAYING, message
 * 2003 starts the flip-out and message 2007 returns to IDLE. The constructor registers the
 * receiver, the EventBus subscriber and the page lifecycle, and onDestroyed undoes the first two.
 */
package com.bridera.lockersuit.ui.component;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.bridera.locker.Logger;
import com.bridera.locker.ModuleInitializer;
import com.bridera.lockersuit.BatteryInfo;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.utils.AnimationHelper;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.PreferenceCache;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.visualad.AdUtils;
import com.bridera.lockersuit.visualad.VideoAdPresenter;
import com.bridera.lockersuit.visualad.VisualAdEvents;

import java.math.BigDecimal;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GrowthBallPresenter implements PageLifecycle {
    private static final String TAG = GrowthBallPresenter.class.getSimpleName();

    /**
     * Delay after startVideoAd before message 2003 starts the flip-out, so the ad face stays for
     * 10 s unless a tap in VIDEO_PLAYING triggers the flip-out sooner through message 2008.
     */
    private static final int START_FLIP_OUT_MILLISECONDS = 10000;                    //开始翻转的时间
    /**
     * showTip schedules message 2001 after this delay, and that message hides the tip.
     */
    private static final int REFRESH_TIP_DELAY_MILLISECONDS = 3000;                    // 自动刷新文案的间隔
    /**
     * Multiplier applied to the growth_ball_rotate_90_degree integer resource to get the delay in
     * ms before the state changes after a flip; for example, a resource value of 90 gives a 180 ms
     * delay.
     */
    private static final int TIME_PER_DEGREE = 2;
    /**
     * Growth Ball 的状态
     */
    private static final class GrowthState {
        /**
         * 空闲状态
         */
        public static final int IDLE = 1;
        /**
         * 有新版本
         */
        public static final int NEW_VERSION = 2;
        /**
         * 等待播放
         */
        public static final int VIDEO_WAIT = 3;
        /**
         * 正在播放视频
         */
        public static final int VIDEO_PLAYING = 4;
        /**
         * 等待翻出
         */
        public static final int FLIP_OUT_PENDING = 5;
        /**
         * 正在翻出
         */
        public static final int FLIP_OUT_PLAYING = 6;
        /**
         * 所有的状态
         */
        private static final int[] ALL_STATES =
            {IDLE, NEW_VERSION, VIDEO_WAIT, VIDEO_PLAYING, FLIP_OUT_PENDING, FLIP_OUT_PLAYING};

        protected GrowthState() {

        }
    }

    private int state = GrowthState.IDLE; // growth ball的当前状态
    private Context context;
    private VideoAdPresenter adManager; // 管理视频广告
    private BatteryBallView ballView;
    private AnimationHelper animHelper;
    /**
     * Counts taps in IDLE and NEW_VERSION and is compared with refreshLimit to decide when the
     * video ad starts; startVideoAd resets it to 0, so each ad cycle needs the taps again.
     */
    private int refreshCount;
    /**
     * Set to 3 by the first IDLE tap after refreshCount is reset.
     */
    private int refreshLimit;

    private long lastUpdateTime;

    public GrowthBallPresenter(Context ctx) {
        this(ctx, new BatteryBallView(ctx));
    }

    public GrowthBallPresenter(Context ctx, View view) {
        context = ctx;
        animHelper = AnimationHelper.getInstance();
        // The view must be a BatteryBallView, or this cast throws ClassCastException.
        ballView = (BatteryBallView) view;

        // Taps on the animation view are the only input that drives changeState.
        ballView.getAnimationView().setOnClickListener(clickListener);
        ballView.setRemainCapacity(String.valueOf(DeviceUtils.getBatteryLevel()));
        if (!DeviceUtils.isCharging()) {
            ballView.hideChargeRate();
        }

        adManager = VideoAdPresenter.getInstance(ctx);

        // Makes LockerManager call onShown, onHidden and onDestroyed on this presenter.
        LockerManager.getInstance().addLifecycle(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        if (AdUtils.enabled) {
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        }
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(batteryReceiver, filter);

        // Required for onEventMainThread to receive ad-dismiss events; onDestroyed unregisters.
        EventBus.getDefault().register(this);

    }

    public View getBallView() {
        return ballView;
    }

    @Override
    public void onHidden() {
        ballView.stopBreathing();
    }

    @Override
    public void onShown() {
        // Message 2009 refreshes the battery display on the main thread unless the ball is busy.
        handler.sendEmptyMessage(2009);
    }

    @Override
    public void onDestroyed() {
        EventBus.getDefault().unregister(this);
        handler.removeMessages(2009);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the exception is swallowed and a repeated onDestroyed does not crash.
        try {
            context.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
        }
        ballView.stopBreathing();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /***
     * 监听电池状态变化的广播接收器
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Power connect and disconnect updates are skipped while busy, so they do not redraw
            // the ball during a flip or while the ad face is shown.
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                if (!isBusy()) {
                    ballView.showCharging();
                }
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                if (!isBusy()) {
                    ballView.setLevel(DeviceUtils.getBatteryLevel());
                    ballView.hideChargeRate();
                }
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Battery updates only redraw the ball while the screen is on.
                if (DeviceUtils.isScreenOn2()) {
                    onBatteryChanged(intent);
                }

            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                ballView.stopBreathing();
            }

        }
    };

    /**
     * A null battery snapshot leaves the view unchanged. The charge rate is shown only while
     * charging.
     */
    public void updateBatteryInfo() {
        BatteryInfo batteryInfo = DeviceUtils.getBatteryInfo();
        if (batteryInfo != null) {
            ballView.updateBattery(DeviceUtils.isCharging(), batteryInfo.level);
            if (DeviceUtils.isCharging()) {
                ballView.showChargeRate(batteryInfo.getChargeRate());
            } else {
                ballView.hideChargeRate();
            }
        }

    }

    /**
     * The intent argument is not read, which is why message 2009 passes null.
     */
    private void onBatteryChanged(Intent intent) {
        BatteryInfo batteryInfo = DeviceUtils.getBatteryInfo();
        if (batteryInfo != null) {

            batteryInfo.charging = DeviceUtils.isCharging();

            // Integer division splits the remaining seconds: 5430 s gives 90 minutes, so hour is 1
            // and munit is 30.
            int hour = batteryInfo.getRemainSeconds() / 60 / 60;
            int munit = (batteryInfo.getRemainSeconds() / 60) % 60;
            DeviceUtils.log(TAG, "hour.minute: " + hour + "." + munit);

            // The division by 60 is integer division, so partial minutes are dropped before
            // converting to hours: 5000 s becomes 83 min, then 1.383 h, which rounds half-up to
            // 1.4.
            float _diff = (float) (batteryInfo.getRemainSeconds() / 60 / 60.0);
            BigDecimal bd = new BigDecimal(_diff);
            BigDecimal restOfTime = bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP);
            String rest;
            // The remaining time is shown only while charging below 100%, as minutes when under an
            // hour (for example "30m") and as one-decimal hours otherwise (for example "1.4h").
            if (batteryInfo.charging) {
                if (batteryInfo.level == 100) {
                    rest = "";
                } else {
                    rest = hour == 0 ? munit + "m" : restOfTime + "h";
                }
            } else {
                rest = "";
            }

            // The last character of the text gets a 20 dip size and everything before it 45 dip;
            // with a one-character suffix such as "%", "87%" draws "87" large and "%" small.
            String percent =
                    batteryInfo.level + context.getResources().getString(R2.String.percentage);
            SpannableStringBuilder builder = new SpannableStringBuilder(percent);
            builder.setSpan(new AbsoluteSizeSpan(45, true), 0, percent.length() - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(20, true), percent.length() - 1, percent.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ballView.updateBattery(batteryInfo.charging, batteryInfo.level, builder, rest);
            // A rate of 0 leaves whatever charge rate the view already shows.
            if (batteryInfo.charging) {
                int rate = batteryInfo.getChargeRate();
                if (rate != 0) {
                    ballView.showChargeRate(rate);
                }
            } else {
                ballView.hideChargeRate();
            }
        }
    }

    /**
     * 判断growth ball是否在执行动画或其他正在资源竞争的事项
     *
     * @return true表示正在忙碌，false表示空闲
     */
    private boolean isBusy() {
        // Only IDLE and NEW_VERSION count as free; the four video and flip states block battery
        // redraws and the ad-dismiss restart.
        return state == GrowthState.VIDEO_WAIT || state == GrowthState.VIDEO_PLAYING
                || state == GrowthState.FLIP_OUT_PENDING || state == GrowthState.FLIP_OUT_PLAYING;
    }

    /**
     * A null tip array gives an empty tip. A non-null array must be non-empty, because nextInt(0)
     * throws IllegalArgumentException.
     */
    private String pickRandomTip() {
        String[] tips = ModuleInitializer.getTips();
        if (tips == null) {
            return "";
        }
        return tips[new Random().nextInt(tips.length)];
    }

    /**
     * Phase 1 ends in flipInListener, which swaps the face and plays phase 2.
     */
    public void flipIn() {
        animHelper.playAnimatorWithListener(context, ballView.getAnimationView(),
                R2.animator.growth_ball_flip_in_phase_1, flipInListener);
    }

    /**
     * Phase 1 ends in flipOutListener, which restores the battery face and plays phase 2.
     */
    public void flipOut() {
        animHelper.playAnimatorWithListener(context, ballView.getAnimationView(),
                R2.animator.growth_ball_flip_out_phase_1, flipOutListener);
    }

    /**
     * The pending hide is removed before a new one is scheduled, so a tip shown by a quick second
     * tap gets its full 3 s and is not hidden by the earlier tip's timer.
     */
    private void showTip(String type) {
        ballView.showTipText(type);
        handler.removeMessages(2001);
        handler.sendEmptyMessageDelayed(2001, REFRESH_TIP_DELAY_MILLISECONDS);
    }

    /**
     * 对应于点击球的操作，不同的状态下表现也不同
     *
     * @param st 当前GrowthBall的状态
     */
    private void changeState(int st) {
        // Trace without the new-version badge, starting from refreshCount 0: tap 1 sets the limit
        // to 3 and the count to 1; tap 2 makes the count 2 and requests an ad; tap 3 makes the
        // count 3, reports, and starts the video if an ad is loaded.
        if (st == GrowthState.IDLE) {
            if (refreshCount == 0) {
                refreshLimit = 3;
            }
            ballView.playClickEffect();
            String tip = pickRandomTip();
            showTip(tip);
            long currentTime = System.currentTimeMillis();
            refreshCount++;
            lastUpdateTime = currentTime;
            // The badge shows only once: the flag defaults to true and is cleared here. The extra
            // increment counts this tap twice, so the ad is reached one tap sooner.
            if (adManager.hasActiveAd() && PreferenceCache.getInstance().getBoolean("new_version", true)) {
                state = GrowthState.NEW_VERSION;
                ballView.showNewVersion();
                PreferenceCache.getInstance().putBoolean("new_version", false);
                refreshCount++;
            } else {
                if (refreshCount > 1) {
                    VideoAdPresenter.getInstance(context).requestAd();
                }
                // While no ad is loaded, the count keeps growing past the limit, so each later tap
                // reports again and retries.
                if (refreshCount >= refreshLimit) {
                    StatReporter.reportText(397572, (String) null, false);
                    if (adManager.hasActiveAd()) {
                        StatReporter.reportText(397595, (String) null, false);
                    }
                }
                if (refreshCount >= refreshLimit && adManager.hasActiveAd()) {
                    startVideoAd();
                }
            }

        } else if (st == GrowthState.NEW_VERSION) {
            // A tap on the badge hides it, returns to IDLE and counts as a normal tap.
            state = GrowthState.IDLE;
            ballView.hideNewVersion();
            String tip = context.getResources().getString(R2.String.new_version_tip);
            showTip(tip);
            long currentTime = System.currentTimeMillis();
            refreshCount++;
            lastUpdateTime = currentTime;
        } else if (st == GrowthState.VIDEO_WAIT || st == GrowthState.FLIP_OUT_PLAYING) {
            // 这两个状态下不响应点击

        } else if (st == GrowthState.VIDEO_PLAYING) {
            // Moving to FLIP_OUT_PENDING makes later taps fall into the empty branch. Message 2008
            // is handed to the scale-fade animation, and its handler shows the ad and starts the
            // flip-out.
            state = GrowthState.FLIP_OUT_PENDING;
            StatReporter.reportText(397546, (String) null, false);
            Message msg = handler.obtainMessage(2008);
            animHelper.playScaleFadeAnimation(context, ballView.getAnimationView(), msg);
        } else if (st == GrowthState.FLIP_OUT_PENDING) {
        }
    }

    /***
     * 展示视频广告
     */
    private void startVideoAd() {
        // The state is set before the flip so that taps during the flip-in are ignored. Message
        // 2006 allows taps again once the rotation delay has passed.
        state = GrowthState.VIDEO_WAIT;
        flipIn();
        handler.sendEmptyMessageDelayed(2006, context.getResources()
                .getInteger(R2.Integer.growth_ball_rotate_90_degree) * TIME_PER_DEGREE);
        String tip = context.getResources().getString(R2.String.video_ad_tip);
        showTip(tip);
        // Removing any pending 2003 first keeps a single flip-out timer.
        handler.removeMessages(2003);
        handler.sendEmptyMessageDelayed(2003, START_FLIP_OUT_MILLISECONDS);
        refreshCount = 0;

    }

    /**
     * Runs on the main looper, so state changes and view updates happen on the same thread as
     * clicks, the receiver and MAIN-mode EventBus events.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2001:
                    ballView.hideTip();
                    break;
                case 2002:
                    ballView.setCharging(DeviceUtils.isCharging());
                    break;
                case 2003:
                    DeviceUtils.log(TAG, "FLIP_OUT_PLAY_STATE");
                    // FLIP_OUT_PLAYING ignores taps until message 2007 resets the state to IDLE
                    // after the rotation delay.
                    state = GrowthState.FLIP_OUT_PLAYING;
                    flipOut();
                    handler.sendEmptyMessageDelayed(2007, context.getResources().getInteger(
                            R2.Integer.growth_ball_rotate_90_degree) * TIME_PER_DEGREE);
                    break;
                case 2004:
                    ballView.hideTip();
                    break;
                case 2006:
                    // From here, a tap moves on to FLIP_OUT_PENDING.
                    state = GrowthState.VIDEO_PLAYING;
                    StatReporter.reportText(397545, (String) null, false);
                    break;
                case 2007:
                    state = GrowthState.IDLE;
                    break;
                case 2008:
                    // 更新广告数据
                    LockerManager.getInstance().getAdBanner().show(adManager.getActiveAd());
                    adManager.showAd();
                    // If the state is still FLIP_OUT_PENDING, the 10 s flip-out timer is cancelled
                    // and the flip-out runs at once.
                    if (state == GrowthState.FLIP_OUT_PENDING) {
                        handler.removeMessages(2003);
                        handler.sendEmptyMessage(2003);
                    }
                    break;
                case 2009:
                    // Skipped while busy, so showing the page does not redraw battery text over
                    // the ad face.
                    if (ballView != null && !isBusy()) {
                        updateBatteryInfo();
                        onBatteryChanged(null);
                    }
                    break;
                case 2010:
                    // Posted by onEventMainThread 1 s after an ad is dismissed.
                    startVideoAd();
                    break;
            }
        }

    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VisualAdEvents.AdDismissEvent event) {
        // After an ad has played, refreshCount is 0 and the limit is 3, so a dismiss event alone
        // does not restart the video; taps must first bring the count back up.
        if (refreshCount < refreshLimit || !adManager.hasActiveAd() || (state != GrowthState.IDLE)) {
            // 当前状态不是IDLE时，不能播放视频广告
            Logger.log(TAG, "Event bus receive");
        } else {
            handler.sendEmptyMessageDelayed(2010, 1000);
        }
    }

    /***
     * Animator.AnimatorListener flipInListener 翻牌1动画的监听器
     */
    Animator.AnimatorListener flipInListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The face is swapped only after phase 1 finishes, so the change happens between the
            // two phases of the rotation.
            ballView.switchFace(true, true);
            animHelper.playAnimator(context, ballView.getAnimationView(),
                    R2.animator.growth_ball_flip_in_phase_2);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    /***
     * Animator.AnimatorListener holdListener 保持翻牌效果动画的监听器
     */
    Animator.AnimatorListener holdListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            // Switches the face as the hold animation starts, with the same arguments as the
            // flip-in.
            ballView.switchFace(true, true);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // When the hold ends, any pending flip-out is replaced by one 2 s later.
            handler.removeMessages(2003);
            handler.sendEmptyMessageDelayed(2003, 2000);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

    };

    /***
     * Animator.AnimatorListener flipOutListener 翻出动画的监听器
     */
    Animator.AnimatorListener flipOutListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The second argument passes the current charging state, so the battery face comes
            // back in its charging or discharging form.
            ballView.switchFace(false, DeviceUtils.isCharging());
            animHelper.playAnimator(context, ballView.getAnimationView(),
                    R2.animator.growth_ball_flip_out_phase_2);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    };

    /*** View.OnClickListener clickListener growth ball的点击监听器 */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every tap is reported before it is handled by the current state.
            StatReporter.reportText(397524, (String) null, false);
            changeState(state);
        }
    };


}
