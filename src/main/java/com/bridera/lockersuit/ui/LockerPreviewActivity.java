/*
 * Shows a full-screen preview over the lock screen with a clock, weather, a battery ball and a
 * delayed guide panel that asks the user to turn the locker on. A Timer thread, a battery
 * broadcast receiver, a background battery query thread and a weather result callback each post a
 * Message to one Handler. That Handler does every view update on the main thread. onCreate must
 * set up the views and the charge animator before it starts the timer and registers the receiver,
 * because the handler uses those objects as soon as messages arrive. onDestroy stops the timer,
 * unregisters the receiver and recycles the wallpaper bitmap.
 */
package com.bridera.lockersuit.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridera.locker.ResultCallback;
import com.bridera.locker.WeatherCallback;
import com.bridera.locker.WeatherIcons;
import com.bridera.locker.WeatherManager2;
import com.bridera.locker.WeatherManagerProvider;
import com.bridera.lockersuit.BatteryInfo;
import com.bridera.lockersuit.MainPageStarter;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.bg.weather.model.WeatherInfo;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.AppConfig;
import com.bridera.lockersuit.utils.CommonUtils;
import com.bridera.lockersuit.utils.FloatPermissionChecker;
import com.bridera.lockersuit.utils.SdkPreferences;
import com.bridera.lockersuit.utils.WallpaperUtils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view fields are looked up once in initViews, and the handler uses them without null checks,
 * so no message may be handled before initViews has run.
 */
public class LockerPreviewActivity extends Activity {
    private static final String TAG = LockerPreviewActivity.class.getSimpleName();
    private RelativeLayout contentLayout;
    private LinearLayout regularInfoArea;
    private RelativeLayout dateArea;
    private TextView currentTimeView;
    private TextView currentDateView;
    private FrameLayout weatherArea;
    private ImageView weatherPicView;
    private TextView weatherTempView;
    private RelativeLayout growthArea;
    private WaterWaveView growthBall;
    private LinearLayout chargeInfoArea;
    private TextView speedView;
    private TextView continuousView;
    private TextView maintenanceView;
    private TextView batteryRemainView;
    private TextView batteryTimeView;
    private ImageView chargeRing;
    private ImageView chargeBallLayer;
    private WaterWaveTransparentView unchargingBall;
    private LinearLayout guideArea;
    private Button openButton;
    private Button laterButton;
    private TextView naView;
    private TextView growthBallChatView;

    /**
     * Built in onCreate around growthBall. Battery status messages start and stop it together with
     * the ring rotation.
     */
    private WaveAnimator chargeRingAnimator;
    /**
     * Loaded again on every startRingAnimation call; stopRingAnimation clears it from the view
     * rather than reusing it.
     */
    Animation ringRotateAnimation;

    /**
     * Kept so that onDestroy can detach the wallpaper from the layout and recycle it.
     */
    private Bitmap backgroundBitmap;
    private AppConfig settingsStore;
    private WeatherManager2 lockerManager;

    /**
     * "Open" saves allow_locker_power as "true", passes a permission request to
     * FloatPermissionChecker with MainPageStarter's callback, reports a stat event and closes.
     * "Later" only closes.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R2.Id.preview_open) {
                // The setting is written before the permission request, so it is already stored
                // whatever the request's outcome.
                settingsStore.putString("allow_locker_power", "true");
                FloatPermissionChecker.requestPermission(LockerPreviewActivity.this,
                        new MainPageStarter(LockerPreviewActivity.this).getPermissionCallback());
                StatReporter.reportTexts(397503, (String[]) null, true);
                // The activity finishes without waiting for a permission result, so handling that
                // result is left to the callback from MainPageStarter.
                finish();
            } else if (view.getId() == R2.Id.preview_later) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatReporter.reportTexts(397502, (String[]) null, true);
        // Android only accepts requestWindowFeature before content is set, so this must come
        // before initViews calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // FLAG_SHOW_WHEN_LOCKED lets the window appear above the keyguard, and FLAG_FULLSCREEN
        // hides the status bar.
        int flag = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.addFlags(flag);
        lockerManager = WeatherManagerProvider.getWeatherManager(this);
        settingsStore = AppConfig.getInstance();
        // Has to run before the timer and receiver start, since the messages they post write
        // straight into these views.
        initViews();
        // Fires immediately and then every 1000 ms (1 s), so the clock is filled in on first
        // display and refreshed well within each minute.
        timer.schedule(refreshTask, 0, 1000);
        // Created after initViews because it wraps growthBall; a null growthBall here would make
        // the first charging message fail.
        chargeRingAnimator = new WaveAnimator(growthBall);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the ball is filled without waiting for a change.
        registerReceiver(batteryReceiver, filter);
        // The guide panel slides up 2000 ms (2 s) after creation, through the same handler as the
        // other updates.
        handler.sendEmptyMessageDelayed(MSG_TYPE_SHOW_GUIDE, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries level and charging state again each time the activity comes to the front, on a
        // background thread.
        refreshBatteryStatus();
    }

    /**
     * Field initializers run during construction, before onCreate, so timer and refreshTask
     * already exist when onCreate schedules the task.
     */
    private Timer timer = new Timer();

    /**
     * Runs on the Timer's own thread, where views can't be touched, so it only posts the current
     * time as a boxed Long for the handler.
     */
    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            Message.obtain(handler, MSG_TYPE_TIME_UPDATE, now).sendToTarget();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread. Without this it would keep posting time messages to the handler
        // after the activity is gone.
        timer.cancel();
        unregisterReceiver(batteryReceiver);
        // The background is detached before recycling so the layout can't draw a recycled bitmap.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            contentLayout.setBackgroundDrawable(null);
            backgroundBitmap.recycle();
        }
    }

    /**
     * Sends the integer result through the handler so that loadWeather runs on the main thread.
     */
    private ResultCallback resultListener = new ResultCallback() {
        @Override
        public void onResult(int i) {
            CommonUtils.log("CQY", "result: " + i);
            handler.obtainMessage(MSG_TYPE_WEATHER_LOADED, i).sendToTarget();
        }
    };

    private void initViews() {
        setContentView(R2.Layout.preview_layout);
        contentLayout = (RelativeLayout) findViewById(R2.Id.preview_content);
        regularInfoArea = (LinearLayout) findViewById(R2.Id.preview_regular_info_area);
        dateArea = (RelativeLayout) findViewById(R2.Id.preview_date_area);
        currentTimeView = (TextView) findViewById(R2.Id.preview_current_time);
        currentDateView = (TextView) findViewById(R2.Id.preview_current_date);
        weatherArea = (FrameLayout) findViewById(R2.Id.preview_weather_area);
        weatherPicView = (ImageView) findViewById(R2.Id.preview_weather_pic);
        weatherTempView = (TextView) findViewById(R2.Id.preview_current_weather_temp);
        naView = (TextView) findViewById(R2.Id.preview_na);
        growthArea = (RelativeLayout) findViewById(R2.Id.preview_growth_area);
        growthBall = (WaterWaveView) findViewById(R2.Id.preview_growth_ball);
        growthBall.setMaxValue(1f, 0.2f, 0.05f, 0.25f);
        growthArea = (RelativeLayout) findViewById(R2.Id.preview_growth_area);
        growthBallChatView = (TextView) findViewById(R2.Id.preview_growth_ball_chat);
        growthBall = (WaterWaveView) findViewById(R2.Id.preview_growth_ball);
        growthBall.setMaxValue(1f, 0.2f, 0.05f, 0.25f);
        unchargingBall = (WaterWaveTransparentView) findViewById(R2.Id.growth_ball_uncharging);
        chargeBallLayer = (ImageView) findViewById(R2.Id.preview_charge_ball_layer);
        chargeRing = (ImageView) findViewById(R2.Id.preview_charge_ring);
        batteryRemainView = (TextView) findViewById(R2.Id.preview_battery_remain);
        batteryTimeView = (TextView) findViewById(R2.Id.preview_battery_time);
        chargeInfoArea = (LinearLayout) findViewById(R2.Id.preview_charge_info_area);
        speedView = (TextView) findViewById(R2.Id.preview_speed);
        continuousView = (TextView) findViewById(R2.Id.preview_continuous);
        maintenanceView = (TextView) findViewById(R2.Id.preview_maintenance);
        guideArea = (LinearLayout) findViewById(R2.Id.preview_guide_area);
        openButton = (Button) findViewById(R2.Id.preview_open);
        laterButton = (Button) findViewById(R2.Id.preview_later);
        openButton.setOnClickListener(clickListener);
        laterButton.setOnClickListener(clickListener);
        // Centres a 229 dp block on screen. For example, a 1080 px wide screen at density 3 gives
        // 229 dp = 687 px, so margin = (1080 - 687) / 2 = 196 with integer division. The open
        // button's left margin and the later button's width both take this value.
        int margin = (CommonUtils.getScreenWidth(this) -
                CommonUtils.dpToPx(this, 229f)) / 2;
        RelativeLayout.LayoutParams openParams = (RelativeLayout.LayoutParams) openButton.getLayoutParams();
        // If the button has no layout params, its left margin stays as the layout file set it.
        if (openParams != null) {
            openParams.leftMargin = margin;
        }
        laterButton.setWidth(margin);
        CommonUtils.log(TAG, "Test start");
        // The bitmap is kept in a field so onDestroy can recycle it.
        backgroundBitmap = WallpaperUtils.getWallpaperBitmap(this);
        contentLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
    }

    /**
     * Starts a new thread on every call to read the level and charging state through CommonUtils.
     * It then posts them as a BS_UPDATE message: arg1 is the level and arg2 is 1 when charging, 0
     * when not.
     */
    public void refreshBatteryStatus() {
        new Thread() {
            @Override
            public void run() {
                int level = CommonUtils.getBatteryLevel();
                Message msg = handler.obtainMessage();
                // Clamps negative levels to 0, so an unknown level shows as 0.
                msg.arg1 = Math.max(level, 0);
                msg.arg2 = CommonUtils.isCharging() ? 1 : 0;
                msg.what = MSG_TYPE_BS_UPDATE;
                msg.sendToTarget();
            }
        }.start();
    }


    /**
     * For ACTION_BATTERY_CHANGED, builds a BatteryInfo from the intent extras. A missing level
     * defaults to 0, and only STATUS_CHARGING counts as charging, so a full battery on power
     * counts as not charging. Power connect and disconnect intents carry no level, so they start a
     * fresh query through refreshBatteryStatus instead.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                BatteryInfo info = new BatteryInfo();
                info.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                info.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                info.charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
                Message msg = Message.obtain(handler, MSG_TYPE_BATTERY_CHANGED, info);
                handler.sendMessage(msg);
            } else if (action.equals(Intent.ACTION_POWER_CONNECTED) || action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                refreshBatteryStatus();
            }
        }
    };

    /**
     * Created on the main thread as a field of the activity, so every message below is handled on
     * the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TYPE_TIME_UPDATE:
                    // The time comes in as a Long in obj, posted by refreshTask.
                    long timeMills = (Long) msg.obj;
                    updateTime(timeMills);
                    break;
                case MSG_TYPE_BS_UPDATE:
                    // When charging, hides the discharge ball, shows the ring and starts both the
                    // wave animator and the ring rotation. Otherwise it stops both and shows the
                    // discharge ball, with its arc set to the reported percent.
                    int percent = msg.arg1;
                    batteryRemainView.setText(String.valueOf(percent));
                    boolean isCharging = msg.arg2 == 1;
                    if (isCharging) {
                        unchargingBall.setVisibility(View.GONE);
                        chargeRing.setVisibility(View.VISIBLE);
                        chargeRingAnimator.start();
                        startRingAnimation();
                    } else {
                        chargeRingAnimator.stop();
                        unchargingBall.setVisibility(View.VISIBLE);
                        stopRingAnimation();
                        chargeRing.setVisibility(View.GONE);
                        if (unchargingBall != null) {
                            unchargingBall.setArc(percent, false);
                            unchargingBall.invalidate();
                        }
                    }
                    break;
                // Shows the raw extra level as text and picks the charge stage from it. The growth
                // ball's progress is level / 100: a level of 45 shows "45", selects
                // CONTINUOUS_CHARGE and sets progress 0.45f.
                case MSG_TYPE_BATTERY_CHANGED:
                    BatteryInfo info = (BatteryInfo) msg.obj;
                    batteryRemainView.setText("" + info.level);
                    ChargeType type = chargeTypeOf(info);
                    updateChargeStyle(type);
                    chargeBallLayer.setImageDrawable(getResources().getDrawable(R2.Drawable2.ball_charge_black));
                    if (growthBall != null) {
                        growthBall.setArc(info.level, info.charging);
                        growthBall.setProgress(info.level / 100f);
                    }
                    break;
                case MSG_TYPE_WEATHER_LOADED:
                    // The result code arrives boxed as an Integer, posted by resultListener.
                    loadWeather((Integer) msg.obj);
                    break;
                case MSG_TYPE_SHOW_GUIDE:
                    slideUpGuide();
                    break;
            }
        }
    };

    /**
     * Message codes only need to be distinct; their numeric order plays no part in dispatch.
     */
    private static final int MSG_TYPE_TIME_UPDATE = 2000;
    private static final int MSG_TYPE_BATTERY_CHANGED = 2003;
    private static final int MSG_TYPE_WEATHER_LOADED = 2001;
    private static final int MSG_TYPE_SHOW_GUIDE = 2002;
    private static final int MSG_TYPE_BS_UPDATE = 2004;

    private void startRingAnimation() {
        ringRotateAnimation = AnimationUtils.loadAnimation(this, R2.Anim.change_ring_rotate);
        // A linear interpolator keeps the rotation speed constant instead of easing at each turn.
        ringRotateAnimation.setInterpolator(new LinearInterpolator());
        chargeRing.startAnimation(ringRotateAnimation);
    }

    private void stopRingAnimation() {
        chargeRing.clearAnimation();
    }

    private enum ChargeType {
        QUICK_CHARGE, CONTINUOUS_CHARGE, TRICKLE_CHARGE
    }


    /**
     * First resets all three stage labels to their plain icon and the shared dim colour, then
     * highlights only the selected stage with its green icon and colour. The reset is needed
     * because the views keep the previous highlight across battery updates.
     */
    private void updateChargeStyle(ChargeType type) {
        Drawable speedNormal = getResources().getDrawable(R2.Drawable2.speed);
        // setCompoundDrawables draws using the drawable's own bounds, so each icon gets 24 dp
        // square bounds first. Every icon goes in the top slot, above the text.
        speedNormal.setBounds(0, 0, CommonUtils.dpToPx(this, 24f), CommonUtils.dpToPx(this, 24f));
        speedView.setCompoundDrawables(null, speedNormal, null, null);

        Drawable continuosNormal = getResources().getDrawable(R2.Drawable2.continous);
        continuosNormal.setBounds(0, 0, CommonUtils.dpToPx(this, 24f), CommonUtils.dpToPx(this, 24f));
        continuousView.setCompoundDrawables(null, continuosNormal, null, null);

        Drawable trickleNormal = getResources().getDrawable(R2.Drawable2.trickle);
        trickleNormal.setBounds(0, 0, CommonUtils.dpToPx(this, 24f), CommonUtils.dpToPx(this, 24f));
        maintenanceView.setCompoundDrawables(null, trickleNormal, null, null);

        speedView.setTextColor(Color.parseColor("#66FFFFFF"));
        continuousView.setTextColor(Color.parseColor("#66FFFFFF"));
        maintenanceView.setTextColor(Color.parseColor("#66FFFFFF"));
        if (type == ChargeType.QUICK_CHARGE) {
            Drawable drawable = getResources().getDrawable(R2.Drawable2.speed_green);
            drawable.setBounds(0, 0, CommonUtils.dpToPx(this, 24f), CommonUtils.dpToPx(this, 24f));
            speedView.setCompoundDrawables(null, drawable, null, null);
            speedView.setTextColor(Color.parseColor("#8bc34a"));
        } else if (type == ChargeType.CONTINUOUS_CHARGE) {
            Drawable drawable = getResources().getDrawable(R2.Drawable2.continous_green);
            drawable.setBounds(0, 0, CommonUtils.dpToPx(this, 24f), CommonUtils.dpToPx(this, 24f));
            continuousView.setCompoundDrawables(null, drawable, null, null);
            continuousView.setTextColor(Color.parseColor("#8bc34a"));
        } else {
            Drawable drawable = getResources().getDrawable(R2.Drawable2.trickle_green);
            drawable.setBounds(0, 0, CommonUtils.dpToPx(this, 24f), CommonUtils.dpToPx(this, 24f));
            maintenanceView.setCompoundDrawables(null, drawable, null, null);
            maintenanceView.setTextColor(Color.parseColor("#8bc34a"));
        }
    }

    // Charge stage is derived from the battery level only
    private ChargeType chargeTypeOf(BatteryInfo info) {
        // Level 19 gives QUICK_CHARGE, 20 through 98 give CONTINUOUS_CHARGE, and 99 or 100 give
        // TRICKLE_CHARGE. Whether the device is actually charging is not consulted.
        return
                info.level < 20 ? ChargeType.QUICK_CHARGE :
                        info.level < 99 ? ChargeType.CONTINUOUS_CHARGE : ChargeType.TRICKLE_CHARGE;
    }

    /**
     * Splits the timestamp into local fields. Calendar.MONTH counts from 0, so 1 is added. Hour
     * and minute are padded to two digits, but day and month are not: 9:05 on Tuesday 3 March
     * gives "09:05" and the Tuesday string followed by "3/3".
     */
    private void updateTime(long timeMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMills);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        String hourStr = "" + hour;
        String minuteStr = "" + minute;
        String monthStr = "" + month;
        String dayStr = "" + day;

        if (hour < 10)
            hourStr = "0" + hour;
        if (minute < 10)
            minuteStr = "0" + minute;
        currentTimeView.setText(hourStr + ":" + minuteStr);
        String weekDayStr = weekdayName(dayOfWeek);
        currentDateView.setText(weekDayStr + " " + dayStr + "/" + monthStr);
    }

    /**
     * Maps Calendar's SUNDAY to SATURDAY constants to string resources. Any other value returns
     * null, which can't happen with DAY_OF_WEEK.
     */
    private String weekdayName(int dayOfWeek) {
        String weekDayStr = null;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                weekDayStr = getResources().getString(R2.String.sun);
                break;
            case Calendar.MONDAY:
                weekDayStr = getResources().getString(R2.String.mon);
                break;
            case Calendar.TUESDAY:
                weekDayStr = getResources().getString(R2.String.tue);
                break;
            case Calendar.WEDNESDAY:
                weekDayStr = getResources().getString(R2.String.wed);
                break;
            case Calendar.THURSDAY:
                weekDayStr = getResources().getString(R2.String.thur);
                break;
            case Calendar.FRIDAY:
                weekDayStr = getResources().getString(R2.String.fri);
                break;
            case Calendar.SATURDAY:
                weekDayStr = getResources().getString(R2.String.sat);
                break;
        }
        return weekDayStr;
    }

    /**
     * Only result codes 0 and 3 show the weather area and request weather; any other code leaves
     * the area as it is. In the callback, the icon is looked up by the condition code as a string.
     * A code with no entry in SMALL_ICONS hides the picture and shows the N/A label instead.
     */
    private void loadWeather(final int state) {
        if (state == 0 || state == 3) {
            weatherArea.setVisibility(View.VISIBLE);

            lockerManager.requestWeather(new WeatherCallback() {
                @Override
                public void onWeatherLoaded(WeatherInfo weather) {
                    CommonUtils.log(TAG, "Condition: " + weather.getCondition());
                    // isCenti is true when the temperature_unit preference is missing or equals
                    // "centi"; WeatherIcons.Temperature then supplies the value and unit shown.
                    boolean isCenti = SdkPreferences.getInstance().getString("temperature_unit", "centi").equals("centi");
                    WeatherIcons.Temperature temperature = new WeatherIcons.Temperature(isCenti, weather.getTemperature());
                    // Text is the value, a space, the degree sign and the unit, for example "21 °"
                    // followed by the unit string.
                    weatherTempView.setText(temperature.value + " \u00b0" + temperature.unit);
                    if (state == 0 || state == 3) {
                        if (WeatherIcons.SMALL_ICONS.get(weather.getConditionCode() + "") != null) {
                            weatherPicView.setBackgroundResource(WeatherIcons.SMALL_ICONS.get(weather.getConditionCode() + ""));
                            weatherPicView.setVisibility(View.VISIBLE);
                            naView.setVisibility(View.GONE);
                        } else {
                            weatherPicView.setVisibility(View.GONE);
                            naView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        weatherPicView.setVisibility(View.GONE);
                        naView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Makes the guide panel visible, then animates its top margin linearly over 220 ms from the
     * screen height to 200 dp above it. On a 1920 px tall screen at density 3, the margin goes
     * from 1920 to 1320, so the panel rises in from just below the bottom edge.
     */
    private void slideUpGuide() {
        guideArea.setVisibility(View.VISIBLE);
        final int screenHeight = CommonUtils.getScreenHeight(this);
        ValueAnimator animator = ValueAnimator.ofInt(screenHeight,
                screenHeight - CommonUtils.dpToPx(this, 200f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams guideParams =
                        (ViewGroup.MarginLayoutParams) guideArea.getLayoutParams();
                guideParams.topMargin = val;
                CommonUtils.log(TAG, "xxxxxxxxxxx: " + val);
                // The params are set again on each frame so that the view is laid out anew at the
                // new margin.
                guideArea.setLayoutParams(guideParams);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(220);
        animator.start();
    }

}
