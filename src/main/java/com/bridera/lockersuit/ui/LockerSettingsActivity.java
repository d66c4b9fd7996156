/*
 * Settings screen for the lock-screen features: it reads stored flags from SdkPreferences,
 * BoolPrefs and AppConfig, shows them on switches and summary rows, and writes each toggle
 * straight back to storage. All row clicks go through one shared click listener and all toggles
 * through one shared checked-change listener, each dispatching on view id. refreshSwitchStates
 * rebuilds switch states, clickability, visibility and text colors from storage. It runs on
 * resume, on a new intent, after each dialog closes and after the master switch changes, and it
 * ends by refreshing the summary texts. Notification rows depend on notification-listener
 * permission and send the user to the system settings when it is missing. On destroy the activity
 * asks the foreground service to quit, unless the last click left for another screen.
 */
package com.bridera.lockersuit.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridera.locker.NotificationCard;
import com.bridera.locker.ThreadPoolManager;
import com.bridera.locker.WeatherManagerProvider;
import com.bridera.locker.WeatherManager2;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.bg.weather.model.CityInfo;
import com.bridera.lockersuit.foreground.LockerForegroundService;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.AppConfig;
import com.bridera.lockersuit.utils.BoolPrefs;
import com.bridera.lockersuit.utils.CommonUtils;
import com.bridera.lockersuit.utils.SdkPreferences;

public class LockerSettingsActivity extends Activity {
	/**
	 * Cleared in onCreate when the global context is missing. onResume then skips all view work,
	 * because initViews never ran and every view field is still null.
	 */
	private boolean isActive = true;
	private ImageView backButton;
	private View tempFormatItem;
	private View cityInfoItem;
	private View timerSelectAreaItem;
	private View msgLightSwitchItem; // 通知提示总开关
	private View noticeLightSwitchMask;
	private View autoAccSettingItem;
	private View unlockerToneItem; // 解锁提示音
	private View noticeWhiteListItem; // 通知提醒白名单选项
	private RelativeLayout autoClearMsgItem; // 自动清理消息item
	private View autoClearNoticeSwitchMask;
	private TextView tempTitle;
	private TextView cityTitle;
	private TextView tempUnit;
	private TextView cityName;
	private TextView noticeLightPeriod;
	private TextView lightTitle;
	private TextView reminderTitle;
	private TextView accClearUnlockTitle;
	private TextView msgWhiteListTitle;
	private QSwitchCheckBox lockerSwitch;
	private QSwitchCheckBox noticeLightSwitch;
	private QSwitchCheckBox autoAccSwitch;
	private QSwitchCheckBox autoClearNoticeSwitch;
	private QSwitchCheckBox toneSwitch;
	private TextView whiteListArrow; // 白名单模式ui提示
	private Dialog timerSelectDialog;
	private Dialog tempFormatDialog;
	private Dialog scenarioDialog;
	private View msgTitle;

	/**
	 * Created in onCreate. Its access wizard is shown each time a notification row sends the user
	 * to the system listener settings.
	 */
	private NotificationCard notificationHelper;
	/**
	 * Read in onDestroy: true sends the force-quit action to LockerForegroundService. Every click
	 * resets it to true. Only clicks that start another screen (city picker, notification
	 * settings, white list) set it false, so closing this screen after such a click leaves the
	 * service running.
	 */
	private boolean shouldForceQuitService = true;

	private QSwitchCheckBox lockerAutoBtnSwitch;
	private TextView lockerAutoCleanBtnTitle;
	private View scenarioItem;
	private TextView scenarioContent;
	private TextView scenarioTitle;
	private WeatherManager2 weatherManager;

	/**
	 * Created on the thread that builds the activity, so its messages run on the main thread. It
	 * is also used to post the early finish in onCreate.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Highlight pulse, sent 1000 ms after resume when the launch intent carries the
			// auto-clean intro extra.
			case 101: {
				final View view = findViewById(R.id.high_light_bg);
				view.setVisibility(View.VISIBLE);
				// The values 0, 1, 0 with two reverse repeats give three passes of 1000 ms each,
				// about 3 seconds in all. Every pass ends at alpha 0, so afterwards the view stays
				// VISIBLE but fully transparent.
				ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f, 0.0f);
				objectAnimator2.setDuration(1000);
				objectAnimator2.setRepeatCount(2);
				objectAnimator2.setRepeatMode(ValueAnimator.REVERSE);
				objectAnimator2.start();
				break;
			}
			default:
				break;
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reset before dispatch so that a false left by an earlier click does not carry over
			// to this one.
			shouldForceQuitService = true;
			if (v.getId() == R.id.locker_title_bar_back) {
				finish();
			} else if (v.getId() == R.id.city_info) {
				// Leaving for the city picker must not stop the foreground service when this
				// screen is destroyed.
				shouldForceQuitService = false;
				Intent intent = new Intent(LockerSettingsActivity.this, CityActivity.class);
				startActivityForResult(intent, 5000);
			} else if (v.getId() == R.id.temp_format) {
				if (!tempFormatDialog.isShowing()) {
					tempFormatDialog.show();
				}
			} else if (v.getId() == R.id.msg_light_switch) {
				// This row only acts when the permission is missing. Once permission is granted,
				// refreshSwitchStates makes the row non-clickable and the switch takes the tap
				// itself.
				if (!CommonUtils.isNotificationPermitted(LockerSettingsActivity.this)) {
					shouldForceQuitService = false;
					final Intent intent = new Intent();
					// Opens the system notification-listener settings, shows the in-app access
					// wizard on top of them, then reports the event. The same three steps repeat
					// in the branches below.
					intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
					startActivity(intent);
					// 跳转至通知引导页
					notificationHelper.showAccessWizard();
					StatReporter.reportTexts(397506, null, true);
				}
			} else if (v.getId() == R.id.timer_select_area) {
				if (!CommonUtils.isNotificationPermitted(LockerSettingsActivity.this)) {
					shouldForceQuitService = false;
					Intent intent = new Intent();
					intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
					startActivity(intent);
					// 跳转至通知引导页
					notificationHelper.showAccessWizard();
					StatReporter.reportTexts(397506, null, true);
				} else {
					// With permission granted, the time-window dialog opens. Its dismiss listener
					// refreshes the period summary afterwards.
					timerSelectDialog.show();
				}
			} else if (v.getId() == R.id.auto_clear_msg) {
				if (!CommonUtils.isNotificationPermitted(LockerSettingsActivity.this)) {
					shouldForceQuitService = false;
					Intent intent = new Intent();
					intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
					startActivity(intent);
					// 跳转至通知引导页
					notificationHelper.showAccessWizard();
					StatReporter.reportTexts(397506, null, true);
				}
			} else if (v.getId() == R.id.notice_white_list) {
				// Set before the permission check, so both branches keep the service running when
				// this screen is destroyed.
				shouldForceQuitService = false;
				if (!CommonUtils.isNotificationPermitted(LockerSettingsActivity.this)) {
					Intent intent = new Intent();
					intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
					startActivity(intent);
					// 跳转至通知引导页
					notificationHelper.showAccessWizard();
					StatReporter.reportTexts(397506, null, true);

				} else {
					Intent intent = new Intent(LockerSettingsActivity.this, AppSelectionActivity.class);
					startActivity(intent);
				}
			} else if (v.getId() == R.id.auto_acc_setting) {

			} else if (v.getId() == R.id.unlocker_tone) {

			} else if (v.getId() == R.id.scenario) {
				// The scenario dialog's dismiss listener calls refreshSwitchStates, which updates
				// the scenario summary text.
				if(scenarioDialog.isShowing()==false){
					scenarioDialog.show();
				}
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			// The master value is stored as the string form of the boolean in AppConfig, and
			// initViews parses it back.
			if (buttonView.getId() == R.id.locker_switch) {
				// 锁机总开关
				AppConfig.getInstance().setCustomData("allow_locker_power",
						String.valueOf(isChecked));
				// Runs on the pool task named Locker-close. LOCKER_USED_TO_BE_ENABLED is stored as
				// the inverse of the new state, so it is true when the locker is being turned off.
				ThreadPoolManager.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						if (!isChecked) {
							BoolPrefs.putBoolean("LOCKER_USED_TO_BE_ENABLED", true);
							StatReporter.reportTexts(397568, null, true);
						} else {
							BoolPrefs.putBoolean("LOCKER_USED_TO_BE_ENABLED", false);
							StatReporter.reportTexts(397568, null, false);
						}
					}
				}, "Locker-close");
				// Re-derives every dependent switch and row from the new master state. For
				// example, switching the master off disables and dims all child items.
				refreshSwitchStates();
				if (isChecked == false) {
					StatReporter.reportTexts(397504, null, true);
				}
				StatReporter.reportTexts(397527, null, isChecked);
			} else if (buttonView.getId() == R.id.notice_light_switch) {
				SdkPreferences.getInstance().putBoolean("allow_notice_light_screen",
						isChecked);
				// Mirrors the preference into BoolPrefs switch slot 0. Auto-clear uses slot 1 and
				// the auto-clean button uses slot 4.
				BoolPrefs.setSwitch(0, isChecked);
				StatReporter.reportTexts(397508, null, isChecked);
				// Shows the time-window row only while reminders are on. refreshSwitchStates
				// applies the same rule and also checks permission.
				timerSelectAreaItem.setEnabled(isChecked);
				if (isChecked) {
					timerSelectAreaItem.setVisibility(View.VISIBLE);
					reminderTitle.setTextColor(Color.parseColor("#182E43"));
				} else {
					timerSelectAreaItem.setVisibility(View.GONE);
					reminderTitle.setTextColor(Color.parseColor("#959ead"));
				}
			} else if (buttonView.getId() == R.id.auto_clear_notice_switch) {
				SdkPreferences.getInstance().putBoolean("allow_auto_clear_notice",
						isChecked);
				BoolPrefs.setSwitch(1, isChecked);
				StatReporter.reportTexts(397509, null, isChecked);
			} else if (buttonView.getId() == R.id.auto_acc) {
				SdkPreferences.getInstance().putBoolean("allow_auto_acc",
						isChecked);
			} else if (buttonView.getId() == R.id.tone) {
				SdkPreferences.getInstance().putBoolean("allow_play_unlocker_tone",
						isChecked);
			} else if (buttonView.getId() == R.id.locker_auto_btn_switch) {
				// Stored only in BoolPrefs slot 4, which is the value refreshSwitchStates reads
				// back for this switch.
				BoolPrefs.setSwitch(4, isChecked);
				StatReporter.reportTexts(397540, null, isChecked);
				if (!isChecked) {
					StatReporter.reportText(397542, null, true);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 环境未初始化时直接关闭页面
		if (GlobalConfig.getContext() == null) {
			// Finishing is posted rather than called directly, and the method returns before any
			// window or view setup.
			isActive = false;
			handler.post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});

			return;
		}

		// 锁屏时显示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// Must be assigned before initViews, because a refresh triggered there reaches
		// refreshSummaries, which reads the current city from it.
		weatherManager = WeatherManagerProvider.getInstance(this);

		// requestWindowFeature must run before setContentView, which initViews calls; otherwise
		// the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.notificationHelper = new NotificationCard(this);
		initViews();
		StatReporter.reportTexts(397517, null, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every resume so that changes made in the system settings or other screens
		// show up, such as a newly granted listener permission.
		if (isActive) {
			refreshSwitchStates();
			Intent intent = getIntent();
			if (intent != null
					&& intent.getBooleanExtra("ACTION_AUTO_CLEAN_INTRO", false)) {
				handler.sendEmptyMessageDelayed(101, 1000);
			}
		}
	}

	/**
	 * Uses two color tiers. The city, temperature, scenario and auto-clean titles need only the
	 * master switch, while the four notification titles also need listener permission. For
	 * example, master on without permission leaves the notification titles dimmed and the rest in
	 * the normal color.
	 */
	private void applyTextColors(boolean isLockerOn, boolean isPermitAllowed) {
		int textColor = 0;
		if (isLockerOn) {
			textColor = getResources().getColor(R.color.item_title_color);
		} else {
			textColor = Color.parseColor("#959ead");
		}

		int textColor2 = 0;
		if (isLockerOn && isPermitAllowed) {
			textColor2 = getResources().getColor(R.color.item_title_color);
		} else {
			textColor2 = Color.parseColor("#959ead");
		}
		lightTitle.setTextColor(textColor2);
		reminderTitle.setTextColor(textColor2);
		accClearUnlockTitle.setTextColor(textColor2);
		msgWhiteListTitle.setTextColor(textColor2);

		cityTitle.setTextColor(textColor);
		tempTitle.setTextColor(textColor);
		lockerAutoCleanBtnTitle.setTextColor(textColor);
		scenarioTitle.setTextColor(textColor);
	}

	@Override
	protected void onDestroy() {
		// The force-quit request reaches the service as a start command carrying this action.
		if (shouldForceQuitService) {
			final Intent intent = new Intent(this, LockerForegroundService.class);
			intent.setAction("com.bridera.lockersuit.bg.FOREGROUND_FORCE_QUIT");
			startService(intent);
		}
		super.onDestroy();
	}

	/**
	 * Builds the summary texts from storage. The window defaults to 6:00 to 23:00, and each part
	 * is zero-padded to two digits. For example, hour 6, minute 0, hour 23, minute 0 gives "06:00
	 * - 23:00".
	 */
	private void refreshSummaries() {
		int from_hour = SdkPreferences.getInstance().getInt("from_hour", 6);
		int from_minute = SdkPreferences.getInstance().getInt("from_minute", 0);
		int to_hour = SdkPreferences.getInstance().getInt("to_hour", 23);
		int to_minute = SdkPreferences.getInstance().getInt("to_minute", 0);

		String fromHourStr = from_hour < 10 ? "0" + from_hour : "" + from_hour;
		String fromMinuteStr = from_minute < 10 ? "0" + from_minute : "" + from_minute;
		String toHourStr = to_hour < 10 ? "0" + to_hour : "" + to_hour;
		String toMinuteStr = to_minute < 10 ? "0" + to_minute : "" + to_minute;
		noticeLightPeriod.setText(fromHourStr + ":" + fromMinuteStr + " - " + toHourStr + ":"
				+ toMinuteStr);

		// Any stored unit other than centi, including an unknown value, shows Fahrenheit.
		String tempFormat = SdkPreferences.getInstance().getString(
				"temperature_unit", "centi");
		if ("centi".equals(tempFormat)) {
			tempUnit.setText(getResources().getString(R.string.centi_grade));
		} else {
			tempUnit.setText(getResources().getString(R.string.fahren_grade));
		}
		CityInfo currentCity = weatherManager.getCurrentCity();
		// With no current city, the label keeps whatever text it had before.
		if (currentCity != null) {
			cityName.setText(currentCity.getCityName());
		}
		if (BoolPrefs.getBoolean("ALLOW_NO_CHARGING_SCENARIO",
				BoolPrefs.defaultNoChargingScenario)) {
			scenarioContent.setText(getResources().getString(R.string.scenario_all_the_time));
		} else {
			scenarioContent.setText(getResources().getString(R.string.scenario_only_charge));
		}
	}

	/**
	 * Looks up every view and wires it to the shared listeners. Order matters:
	 * lockerSwitch.setChecked near the end can fire checkedChangeListener, which calls
	 * refreshSwitchStates and touches every field, so all fields must be assigned by then.
	 */
	private void initViews() {
		setContentView(R.layout.settings_layout);
		backButton = (ImageView) findViewById(R.id.locker_title_bar_back);

		TextView locker_title = (TextView) findViewById(R.id.locker_title_bar_title);
		locker_title.setText(R.string.settings);

		backButton.setOnClickListener(clickListener);

		// 锁机开关
		this.lockerSwitch = (QSwitchCheckBox) findViewById(R.id.locker_switch);
		lockerSwitch.setOnCheckedChangeListener(checkedChangeListener);

		// 工作情景
		this.scenarioItem = findViewById(R.id.scenario);
		scenarioContent = (TextView) findViewById(R.id.scenario_content);
		scenarioTitle = (TextView) findViewById(R.id.scenario_title);
		scenarioItem.setOnClickListener(clickListener);
		scenarioDialog = new ScenarioDialog(this);
		scenarioDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				refreshSwitchStates();
			}
		});

		// 自动清理锁机按键
		this.lockerAutoBtnSwitch = (QSwitchCheckBox) findViewById(R.id.locker_auto_btn_switch);
		lockerAutoBtnSwitch.setOnCheckedChangeListener(checkedChangeListener);

		// 城市
		cityInfoItem = findViewById(R.id.city_info);
		cityInfoItem.setOnClickListener(clickListener);
		cityTitle = (TextView) findViewById(R.id.city_title);
		cityName = (TextView) findViewById(R.id.city_name);
		cityName.setCompoundDrawablePadding(CommonUtils.dpToPx(this, 5));
		// 温度单位
		tempFormatItem = findViewById(R.id.temp_format);
		tempFormatItem.setOnClickListener(clickListener);
		tempTitle = (TextView) findViewById(R.id.temp_title);
		tempUnit = (TextView) findViewById(R.id.temp_unit);
		tempUnit.setCompoundDrawablePadding(CommonUtils.dpToPx(this, 5));
		// 定时提醒时间段
		timerSelectAreaItem = findViewById(R.id.timer_select_area);
		timerSelectAreaItem.setOnClickListener(clickListener);
		noticeLightPeriod = (TextView) findViewById(R.id.notice_light_period);
		lightTitle = (TextView) findViewById(R.id.light_title);
		reminderTitle = (TextView) findViewById(R.id.reminder_title);
		accClearUnlockTitle = (TextView) findViewById(R.id.acc_clear_unlock_tile);
		msgWhiteListTitle = (TextView) findViewById(R.id.msg_white_list);

		// 通知提醒开关
		noticeLightSwitch = (QSwitchCheckBox) findViewById(R.id.notice_light_switch);
		noticeLightSwitchMask = findViewById(R.id.notice_light_switch_mask);
		noticeLightSwitch.setOnCheckedChangeListener(checkedChangeListener);
		// 自动清理锁机按键标题
		lockerAutoCleanBtnTitle = (TextView) findViewById(R.id.locker_auto_clean_btn_title);
		// 通知提醒白名单选项
		noticeWhiteListItem = findViewById(R.id.notice_white_list);
		noticeWhiteListItem.setOnClickListener(clickListener);
		whiteListArrow = (TextView) findViewById(R.id.white_list_arrow);
		whiteListArrow.setCompoundDrawablePadding(CommonUtils.dpToPx(this, 5));

		autoAccSettingItem = findViewById(R.id.auto_acc_setting);
		autoAccSettingItem.setOnClickListener(clickListener);
		autoAccSwitch = (QSwitchCheckBox) findViewById(R.id.auto_acc);
		autoAccSwitch.setOnCheckedChangeListener(checkedChangeListener);
		// 静默清理
		autoClearNoticeSwitch = (QSwitchCheckBox) findViewById(R.id.auto_clear_notice_switch);
		autoClearNoticeSwitch.setOnCheckedChangeListener(checkedChangeListener);

		// 解锁提示音
		unlockerToneItem = findViewById(R.id.unlocker_tone);
		unlockerToneItem.setOnClickListener(clickListener);
		toneSwitch = (QSwitchCheckBox) findViewById(R.id.tone);
		toneSwitch.setOnCheckedChangeListener(checkedChangeListener);
		// Set once here and set again on every refresh.
		toneSwitch.setChecked(readBoolPref("allow_play_unlocker_tone"));

		// 温度Dialog
		tempFormatDialog = new TemperatureUnitDialog(this);
		tempFormatDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				refreshSwitchStates();
			}
		});
		// 定时Dialog
		timerSelectDialog = new TimePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
		timerSelectDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				refreshSwitchStates();
			}
		});
		timerSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 通知相关
		msgTitle = findViewById(R.id.msg_title);
		msgLightSwitchItem = findViewById(R.id.msg_light_switch);
		msgLightSwitchItem.setOnClickListener(clickListener);
		autoClearMsgItem = (RelativeLayout) findViewById(R.id.auto_clear_msg);
		autoClearMsgItem.setOnClickListener(clickListener);
		autoClearNoticeSwitchMask = findViewById(R.id.auto_clear_notice_switch_mask);

		// 初始化开关状态
		String lockerOnOffStr = AppConfig.getInstance().getCustomData(
				"allow_locker_power");
		// Null, empty, or any text other than "true" (case-insensitive) gives false.
		boolean lockerOn = TextUtils.isEmpty(lockerOnOffStr) ? false : Boolean
				.valueOf(lockerOnOffStr);
		lockerSwitch.setChecked(lockerOn);
		// >4.2通知提醒功能
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			msgTitle.setVisibility(View.GONE);
			msgLightSwitchItem.setVisibility(View.GONE);
			timerSelectAreaItem.setVisibility(View.GONE);

			autoClearMsgItem.setVisibility(View.GONE);
			noticeWhiteListItem.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads stored state when the running activity is brought back with a new intent.
		refreshSwitchStates();
	}

	/**
	 * Derives all dependent UI from three inputs: the stored flags, the master switch's current
	 * check state and listener permission. It then refreshes the summaries.
	 */
	private void refreshSwitchStates() {
		boolean permitAllowed = CommonUtils.isNotificationPermitted(this);
		boolean autoBtnOn = BoolPrefs.isSwitchOn(4);
		lockerAutoBtnSwitch.setChecked(autoBtnOn);

		// Shown on only when permission is granted and the stored flag is set. Without permission
		// the switch reads off even if true is stored.
		final boolean noticeLightOn = permitAllowed
				&& readBoolPref("allow_notice_light_screen");

		noticeLightSwitch.setChecked(noticeLightOn);
		autoAccSwitch.setChecked(readBoolPref("allow_auto_acc"));
		autoClearNoticeSwitch.setChecked(readBoolPref("allow_auto_clear_notice"));
		toneSwitch.setChecked(readBoolPref("allow_play_unlocker_tone"));
		if (lockerSwitch.isChecked()) {
			lockerAutoBtnSwitch.setClickable(true);
			noticeLightSwitch.setEnabled(true);
			autoClearNoticeSwitch.setEnabled(true);
			lockerAutoBtnSwitch.setEnabled(true);
			cityInfoItem.setClickable(true);
			scenarioItem.setClickable(true);
			tempFormatItem.setClickable(true);
			applyTextColors(true, permitAllowed);
			// With permission missing, the row items and the masks over the switches are
			// clickable, so taps lead into the permission flow. With permission granted, they give
			// way, and the switches and white-list row take the taps instead.
			autoClearMsgItem.setClickable(!permitAllowed);
			autoClearNoticeSwitchMask.setClickable(!permitAllowed);
			msgLightSwitchItem.setClickable(!permitAllowed);
			noticeLightSwitchMask.setClickable(!permitAllowed);
			noticeWhiteListItem.setClickable(permitAllowed);
			if (permitAllowed) {
				if (!readBoolPref("allow_notice_light_screen")) {
					timerSelectAreaItem.setEnabled(false);
					timerSelectAreaItem.setVisibility(View.GONE);
				} else {
					timerSelectAreaItem.setEnabled(true);
					timerSelectAreaItem.setVisibility(View.VISIBLE);
				}
				autoClearNoticeSwitch.setClickable(true);
				noticeLightSwitch.setClickable(true);
			} else {

				timerSelectAreaItem.setEnabled(false);
				timerSelectAreaItem.setVisibility(View.GONE);
				// The masks forward their taps to the matching row, so the permission branch in
				// clickListener handles them.
				noticeLightSwitchMask.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						msgLightSwitchItem.performClick();
					}
				});
				autoClearNoticeSwitchMask.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						autoClearMsgItem.performClick();
					}
				});
			}
		} else {
			// 锁机总开关off时，字体置灰
			applyTextColors(false, false);
			// Everything is made unclickable and disabled, masks included, so no tap reaches the
			// permission flow while the master switch is off.
			noticeLightSwitch.setClickable(false);
			autoClearNoticeSwitch.setClickable(false);
			lockerAutoBtnSwitch.setClickable(false);
			noticeLightSwitch.setEnabled(false);
			autoClearNoticeSwitch.setEnabled(false);
			lockerAutoBtnSwitch.setEnabled(false);
			autoClearMsgItem.setClickable(false);
			msgLightSwitchItem.setClickable(false);
			noticeLightSwitchMask.setClickable(false);
			autoClearNoticeSwitchMask.setClickable(false);
			noticeWhiteListItem.setClickable(false);
			timerSelectAreaItem.setEnabled(false);
			timerSelectAreaItem.setVisibility(View.GONE);
			reminderTitle.setTextColor(Color.parseColor("#959ead"));
			cityInfoItem.setClickable(false);
			tempFormatItem.setClickable(false);
			scenarioItem.setClickable(false);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// 4.3以下不具备提醒功能
			msgTitle.setVisibility(View.GONE);
			msgLightSwitchItem.setVisibility(View.GONE);
			timerSelectAreaItem.setVisibility(View.GONE);
			autoClearMsgItem.setVisibility(View.GONE);
			noticeWhiteListItem.setVisibility(View.GONE);
		}
		refreshSummaries();
	}

	/**
	 * A missing key reads as false.
	 */
	private boolean readBoolPref(String key) {
		return SdkPreferences.getInstance().getBoolean(key, false);
	}
}
