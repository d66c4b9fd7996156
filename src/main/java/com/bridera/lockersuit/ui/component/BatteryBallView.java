package com.bridera.lockersuit.ui.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.WaterWaveTransparentView;
import com.bridera.lockersuit.ui.WaterWaveView;
import com.bridera.lockersuit.ui.WaveAnimator;
import com.bridera.lockersuit.utils.BatteryPeriodRecorder;

/**
 * The battery ball that GrowthBallPresenter drives: a charging face (water wave and charge ring),
 * a battery face (an arc of the level), a video-ad face, the tip bubble, the new-version badge and
 * the charge-rate row.
 */
public class BatteryBallView extends FrameLayout {
    private View ballArea;
    private View newVersionView;
    private View chargingLayer;
    private View unchargingLayer;
    private WaterWaveView waterWave;
    private WaterWaveTransparentView capacityProgress;
    private TextView remainView;
    private TextView timeView;
    private ChargingInfoAnimView chargeRing;
    private TextView tipView;
    private View playView;
    private View chargeInfoArea;
    private View[] rateViews;
    private WaveAnimator waveAnimator;
    private boolean charging;
    private int level;

    public BatteryBallView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R2.Layout.growth_ball_layout, this, true);
        ballArea = findViewById(R2.Id.growth_ball_area);
        newVersionView = findViewById(R2.Id.growth_ball_chating);
        chargingLayer = findViewById(R2.Id.growth_ball_charging_layer);
        unchargingLayer = findViewById(R2.Id.growth_ball_uncharging_layer);
        waterWave = (WaterWaveView) findViewById(R2.Id.growth_ball_charging_water_wave);
        capacityProgress = (WaterWaveTransparentView) findViewById(R2.Id.growth_ball_uncharging_capacity_progress);
        remainView = (TextView) findViewById(R2.Id.growth_ball_battery_remain);
        timeView = (TextView) findViewById(R2.Id.growth_ball_battery_time);
        chargeRing = (ChargingInfoAnimView) findViewById(R2.Id.growth_ball_charge_ring);
        // The ring's centre image is decoded once, here at construction.
        chargeRing.setAnimCenterBitmap(BitmapFactory.decodeResource(getResources(), R2.Drawable2.ball_charge));
        tipView = (TextView) findViewById(R2.Id.growth_ball_tip);
        playView = findViewById(R2.Id.growth_ball_play);
        chargeInfoArea = findViewById(R2.Id.charge_info_area);
        // One view a charge phase, in the order of BatteryPeriodRecorder.PeriodMode.
        rateViews = new View[]{findViewById(R2.Id.speed), findViewById(R2.Id.continuous),
                findViewById(R2.Id.maintenance)};
        waveAnimator = new WaveAnimator(waterWave);
        // The wave stays still until the charging face shows.
        waveAnimator.stop();
    }

    /** The part of the ball that flips and takes the clicks. */
    public View getAnimationView() {
        return ballArea;
    }

    public void setRemainCapacity(String remain) {
        remainView.setText(remain);
    }

    public void setLevel(int level) {
        this.level = level;
        // Shows the bare level and turns to the battery face. The level is stored first, so the
        // arc uses the new value.
        remainView.setText(String.valueOf(level));
        setCharging(false);
    }

    public void updateBattery(boolean charging, int level) {
        this.level = level;
        // Level is in percent. For example, 75 fills the wave to 0.75.
        waterWave.setFillLevel(level / 100f);
        setCharging(charging);
    }

    public void updateBattery(boolean charging, int level, CharSequence percent, String remainTime) {
        remainView.setText(percent);
        timeView.setText(remainTime);
        // The time row hides when the text is null or empty.
        timeView.setVisibility(TextUtils.isEmpty(remainTime) ? View.GONE : View.VISIBLE);
        // The two-argument form does not set text, so the percent and time set above stay.
        updateBattery(charging, level);
    }

    public void showCharging() {
        setCharging(true);
    }

    /** Shows the charging face, with its wave and ring running, or the battery face. */
    public void setCharging(boolean charging) {
        this.charging = charging;
        chargingLayer.setVisibility(charging ? View.VISIBLE : View.GONE);
        unchargingLayer.setVisibility(charging ? View.GONE : View.VISIBLE);
        // The arc is drawn from the last stored level; setLevel and updateBattery store it before
        // calling this.
        capacityProgress.setArc(level, charging);
        capacityProgress.invalidate();
        if (charging) {
            waveAnimator.start();
            chargeRing.startAnim();
        } else {
            stopBreathing();
        }
    }

    /** Lights the view of the charge phase (BatteryPeriodRecorder.PeriodMode) and dims the others. */
    public void showChargeRate(int rate) {
        chargeInfoArea.setVisibility(View.VISIBLE);
        for (int i = 0; i < rateViews.length; i++) {
            // For example, rate FIRST + 1 lights the second view. A rate outside the phases lights
            // none, but the area still shows.
            boolean current = i + BatteryPeriodRecorder.PeriodMode.FIRST == rate;
            rateViews[i].setSelected(current);
            // The other phases stay visible at 40% alpha.
            rateViews[i].setAlpha(current ? 1f : 0.4f);
        }
    }

    public void hideChargeRate() {
        chargeInfoArea.setVisibility(View.GONE);
    }

    public void showTipText(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(View.VISIBLE);
    }

    public void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    public void playClickEffect() {
        // Shrinks to 90% around the ball's centre.
        ScaleAnimation press = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        press.setDuration(100);
        // One reversed repeat brings it back: 100 ms down, then 100 ms up.
        press.setRepeatCount(1);
        press.setRepeatMode(Animation.REVERSE);
        ballArea.startAnimation(press);
    }

    public void stopBreathing() {
        waveAnimator.stop();
        chargeRing.stopAnim();
    }

    /** Turns the ball to the video-ad face, or back to the battery face for the charging state. */
    public void switchFace(boolean adFace, boolean charging) {
        playView.setVisibility(adFace ? View.VISIBLE : View.GONE);
        if (adFace) {
            // The ad face hides both battery faces and stops their animations. The charging state
            // is applied again on the way back.
            chargingLayer.setVisibility(View.GONE);
            unchargingLayer.setVisibility(View.GONE);
            stopBreathing();
        } else {
            setCharging(charging);
        }
    }

    public void showNewVersion() {
        newVersionView.setVisibility(View.VISIBLE);
    }

    public void hideNewVersion() {
        newVersionView.setVisibility(View.GONE);
    }
}
