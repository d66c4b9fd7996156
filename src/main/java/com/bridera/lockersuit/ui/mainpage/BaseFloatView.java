/*
 * Builds the main lock-screen page: a time and weather header, a body that holds either a
 * notification list or a junk-cleaning ball panel, swipe icons for clean, unlock and camera, a
 * battery readout, a watermark menu with disable and settings entries, and lazily created toast
 * and intro overlays. Power and screen broadcasts, phone state, LockerManager callbacks and a
 * background battery thread mostly reach the views by posting codes 101 to 114 to one Handler,
 * whose switch performs each step. The body swaps panels through removeCurrentChild, and lifecycle
 * events are fanned out to the panels kept in lifecycleItems. Requests to leave the page go to the
 * LockerController's close method with a reason code.
 */
package com.bridera.lockersuit.ui.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridera.locker.TimeUtils;
import com.bridera.lockersuit.BatteryInfo;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.AnimationEndListener;
import com.bridera.lockersuit.ui.LockerSettingsActivity;
import com.bridera.lockersuit.ui.SwipeTouchListener;
import com.bridera.lockersuit.ui.ZoomSwipeListener;
import com.bridera.lockersuit.ui.component.CommonDialog;
import com.bridera.lockersuit.ui.component.GrowthBallPresenter;
import com.bridera.lockersuit.ui.component.NotificationListView;
import com.bridera.lockersuit.utils.AdSessionUtils;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.FileSizeFormatter;
import com.bridera.lockersuit.utils.JunkPrefs;
import com.bridera.lockersuit.utils.LockerFiles;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.SystemUiFlags;
import com.bridera.lockersuit.visualad.VisualAdEvents;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with LockerManager as card lifecycle and news visibility listener in the constructor,
 * so the manager drives page selection, scrolling, showing and destruction.
 */
public class BaseFloatView extends FrameLayout implements NewsVisibilityListener, CardLifecycleListener, PageLifecycle {
	private Context context;
	private FrameLayout mainLayout;
	private FrameLayout titleLayout;
	private TimeWeatherPanel timeWeatherView;
	private View junkCleanView;
	private GrowthBallPresenter junkCleanPanel;
	private LockerMainBodyView mainBody;
	private ImageView fanClearIcon;
	private View fanClearWrap;
	private ImageView lockerIcon;
	private ImageView cameraIcon;
	private View cameraWrap;
	private View lockerWrap;
	private View lockerArrowUp;
	private View watermarkView;
	private ImageView watermarkArrow;
	/**
	 * Written only from animation end callbacks, so during the 300 ms show or hide animation it
	 * still holds the previous state.
	 */
	private boolean watermarkMenuOpen;
	private View watermarkMenu;
	private View menuDisable;
	private TextView settingsText;
	private TextView batteryInfoText;
	private TextView batteryRemainText;
	private View batteryInfoArea;
	private View watermarkClickArea;
	private TextView watermarkText;
	private ViewGroup toastContainer;
	private View junkCleanLayout;
	private TextView toastText;
	private ImageView toastIcon;
	private View toastBackground;
	private View actionArea;
	private View newsAlert;
	private View introView;
	private NotificationListView notificationList;
	/**
	 * Reused by onInterceptTouchEvent on each touch down instead of allocating a new Rect.
	 */
	private Rect visibleRect = new Rect();
	private TelephonyManager telephonyManager;
	/**
	 * Receives onShown, onHidden and onDestroyed from this page, in insertion order: the time and
	 * weather panel, the notification list, then the junk panel once it is created.
	 */
	private List<PageLifecycle> lifecycleItems = new ArrayList<PageLifecycle>();
	/**
	 * Starts at 1 and is only written by onPageSelected.
	 */
	private int currentPage = 1;
	private LockerController controller;
	/**
	 * Built on the first tap of the disable entry and reused; only its message is reset on later
	 * taps.
	 */
	private CommonDialog disableDialog;

	/**
	 * Runs each UI step named by a message code, so background threads and receivers can request
	 * view changes by sending a code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				// While LockerManager reports busy, the swap to the notification list is retried
				// every second instead of being dropped.
				if (LockerManager.getInstance().isBusy()) {
					handler.sendEmptyMessageDelayed(101, 1000);
					return;
				}
				showNotificationList(true);
				break;
			case 102:
				hideJunkToast();
				break;
			case 103:
				showJunkToast((String) msg.obj, msg.arg1 == 1);
				break;
			case 104:
				showNewsBadge();
				break;
			case 105:
				// arg1 of 1 animates the junk panel in; any other value shows it at once.
				showJunkPanel(msg.arg1 == 1 ? true : false);
				break;
			case 107:
				hideBatteryInfo();
				break;
			case 108:
				showBatteryInfo(false);
				break;
			case 109:
				refreshBattery();
				break;
			case 110:
				checkCleanTime();
				break;
			case 111:
				// Same busy retry as 101, but every two seconds.
				if (LockerManager.getInstance().isBusy()) {
					handler.sendEmptyMessageDelayed(111, 2000);
					return;
				}
				// Skips a second slide if one is already running on the junk view.
				if (junkCleanView.getAnimation() == null) {
					// Moves the junk view up by the body's full height over one second, so it
					// leaves the body before the list replaces it.
					TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -mainBody.getHeight());
					translateAnimation.setDuration(1000);
					translateAnimation.setAnimationListener(new AnimationEndListener() {

						@Override
						public void onAnimationEnd(final Animation animation) {
							// Only after the slide finishes is 101 sent, so the list takes the
							// body once the junk view is out of sight.
							handler.sendEmptyMessage(101);
						}

					});
					junkCleanView.startAnimation(translateAnimation);
				}
				break;
			case 112:
				// arg1 1 also shows the battery level percentage; see showBatteryInfo.
				updateBatteryInfo(msg.arg1 == 1 ? true : false);
				break;
			case 113:
				// A no-op once the notification list exists, because initNotificationList checks
				// for null.
				initNotificationList();
				break;
			case 114:
				hideBatteryInfo();
				break;
			}
		};
	};

	public BaseFloatView(Context context) {
		super(context);

		this.context = context;
		setSystemUiVisibility(SystemUiFlags.getFlags());

		// Inflates into this view itself, so every findViewById in initViews searches the inflated
		// layout.
		LayoutInflater.from(context).inflate(R2.Layout.locker_main_layout, this);

		initViews();
		// The controller is fetched after initViews, but the listeners set there only use it
		// later, on user action.
		controller = LockerManager.getInstance().getController();
		LockerManager.getInstance().addCardLifecycleListener((CardLifecycleListener) this);
		LockerManager.getInstance().addNewsVisibilityListener((NewsVisibilityListener) this);
		// Battery refresh requests from the manager run refreshBattery, which itself does nothing
		// while the manager is busy.
		LockerManager.getInstance().addBatteryRefreshListener(new BatteryRefreshListener() {

			@Override
			public void onBatteryRefresh() {
				refreshBattery();
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		// Unregistered in onDestroyed; the receiver handles all three actions in stateReceiver.
		this.context.registerReceiver(stateReceiver, filter);
	}

	private void initViews() {
		mainLayout = (FrameLayout) findViewById(R2.Id.main_layout);
		titleLayout = (FrameLayout) findViewById(R2.Id.title_layout);
		timeWeatherView = ViewBuilder.createTimeWeatherPanel(context, true);
		View innerView = (View) timeWeatherView.findViewById(R2.Id.line1_layout);
		LinearLayout.LayoutParams vlp = (LinearLayout.LayoutParams) innerView.getLayoutParams();
		if (vlp == null) {
			vlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		// The top margin is applied to the panel's first line, with wrap-content params created if
		// the inflated view had none.
		vlp.setMargins(0, (int) getResources().getDimension(R2.Dimen.time_weather_view_top_margin), 0, 0);
		innerView.setLayoutParams(vlp);
		titleLayout.addView(timeWeatherView);
		lifecycleItems.add(timeWeatherView);

		mainBody = (LockerMainBodyView) findViewById(R2.Id.body_layout);

		// Needs mainBody to be found first, because it may add the list to the body or post 105 to
		// show the junk panel.
		initNotificationList();

		lockerArrowUp = (View) findViewById(R2.Id.locker_arrow_up);
		lockerArrowUp.startAnimation(AnimationUtils.loadAnimation(context, R2.Anim.main_page_arrow_anim));

		fanClearIcon = (ImageView) findViewById(R2.Id.fan_clear);
		fanClearWrap = findViewById(R2.Id.fan_clear_wrap);
		lockerIcon = (ImageView) findViewById(R2.Id.locker);
		cameraIcon = (ImageView) findViewById(R2.Id.camera);
		cameraWrap = findViewById(R2.Id.camera_wrap);
		lockerWrap = findViewById(R2.Id.locker_wrap);
		actionArea = findViewById(R2.Id.action_area);
		// The icons are made clickable so the swipe listeners receive the full touch sequence; a
		// finished swipe ends in pressListener.onDismiss.
		fanClearIcon.setClickable(true);
		lockerIcon.setClickable(true);
		cameraIcon.setClickable(true);

		fanClearIcon.setOnTouchListener(new ZoomSwipeListener(context, pressListener, fanClearWrap, R.drawable.locker_shape_btn_press_bg,
				2, this));
		lockerIcon.setOnTouchListener(new SwipeTouchListener(context, pressListener, lockerWrap, R.drawable.locker_shape_btn_press_bg, this));
		cameraIcon.setOnTouchListener(new ZoomSwipeListener(context, pressListener, cameraWrap, R.drawable.locker_shape_btn_press_bg,
				2, this));

		batteryInfoArea = findViewById(R2.Id.battery_info_area_outer);
		batteryInfoText = (TextView) batteryInfoArea.findViewById(R2.Id.battery_info);
		batteryRemainText = (TextView) batteryInfoArea.findViewById(R2.Id.battery_remain);

		newsAlert = findViewById(R2.Id.img_news_alrt);
		newsAlert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Page 0 is the one that onPageSelected treats as clearing the news badge.
				LockerManager.getInstance().switchToPage(0);
			}
		});

		watermarkView = findViewById(R2.Id.watermark);

		watermarkArrow = (ImageView) findViewById(R2.Id.watermark_arrow);
		watermarkMenu = findViewById(R2.Id.watermark_menu);
		menuDisable = findViewById(R2.Id.menu_disable);
		settingsText = (TextView) findViewById(R.id.menu_setting);
		watermarkText = (TextView) findViewById(R2.Id.watermark_tv);
		watermarkClickArea = findViewById(R2.Id.watermark_click_area);

		// Looks up a string named HOST_PROJECT_NAME in the running package at run time;
		// getIdentifier returns 0 when it is absent, and then the layout's own watermark text
		// stays.
		final int hostProjectNameKey = context.getResources().getIdentifier("HOST_PROJECT_NAME", "string", context.getPackageName());
		if (hostProjectNameKey != 0) {
			final String waterMarkStr = String.format(context.getResources().getString(R2.String.mainpage_watermark), context.getResources().getString(hostProjectNameKey));
			watermarkText.setText(waterMarkStr);
		}
		watermarkClickArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Toggles on the flag, which changes only when the animation ends, so a second tap
				// during the animation repeats the same direction and is ignored by the guard
				// there.
				if (watermarkMenuOpen) {
					collapseWatermarkMenu();
				} else {
					expandWatermarkMenu();
				}
			}
		});

		menuDisable.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (disableDialog == null) {
					disableDialog = new CommonDialog(context);
					disableDialog.setButtonListeners(null, new OnClickListener() {

						@Override
						public void onClick(final View v) {
							// Scenario 2 turns off the locker's power option; every other scenario
							// clears the no-charging permission flag instead.
							if (LockerManager.getInstance().getScenario() == 2) {
								StatReporter.reportText(397504, null, true);
								AdSessionUtils.putBoolean("LOCKER_USED_TO_BE_ENABLED", true);
								LockerFiles.getInstance().putConfig("allow_locker_power", "false");
								StatReporter.reportFlag(397568, true);
							} else {
								AdSessionUtils.putBoolean("ALLOW_NO_CHARGING_SCENARIO", false);
								StatReporter.reportFlag(397576, false);
							}

							// The page closes with the DISABLED reason whichever scenario applied,
							// and the dialog is then dismissed if still showing.
							sendAction(AdCloseReason.DISABLED);
							if (disableDialog.isShowing()) {
								disableDialog.dismiss();
							}
						}

					});
				}

				// The message is chosen on every tap, because the scenario may differ between taps
				// while the dialog object is reused.
				int resId = R2.String.disable_confirm_msg_not_charging;
				if (LockerManager.getInstance().getScenario() == 2) {
					resId = R2.String.disable_confirm_msg_charging;
				}
				disableDialog.setMessage(resId);
				if (!disableDialog.isShowing()) {
					disableDialog.show();
				}
			}
		});

		settingsText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The page is closed before the settings screen starts; a null controller only
				// skips the close.
				if (controller != null) {
					controller.close(AdCloseReason.SETTINGS);
				}
				final Intent intent = new Intent(GlobalConfig.getContext(), LockerSettingsActivity.class);
				// NEW_TASK is needed to start an activity from a non-activity context such as
				// GlobalConfig's.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				GlobalConfig.getContext().startActivity(intent);
			}
		});

		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Failures to register the call-state listener are swallowed, leaving the page without
		// incoming-call handling; onDestroyed undoes the registration by listening with 0.
		try {
			telephonyManager.listen(phoneStateListener, 32);
		} catch (final Exception e) {

		}
	}

	private void initJunkPanel() {
		System.currentTimeMillis();
		// Creates the ball presenter once and registers it for lifecycle forwarding; later calls
		// reuse it.
		if (junkCleanPanel == null) {
			junkCleanPanel = new GrowthBallPresenter(context);
			junkCleanView = (View) junkCleanPanel.getBallView();
			lifecycleItems.add(junkCleanPanel);
		}
	}

	private void initNotificationList() {
		// Runs once; on later calls notificationList is already set and nothing happens.
		if (notificationList == null) {
			notificationList = NotificationListView.createView(context);
			final boolean success = notificationList.initViews(new NotificationListView.VisibilityListener() {

				@Override
				public void onVisibilityChanged(final boolean visible) {
					// When the list gains content, battery info is hidden, or the charging info is
					// hidden while charging, only if the junk panel is currently in the body.
					if (visible) {
						LockerManager.getInstance().setNotificationListShown(true);
						if (isNotificationShown()) {
							if (!DeviceUtils.isCharging()) {
								handler.removeMessages(107);
								handler.sendEmptyMessage(107);
							} else {
								timeWeatherView.showChargingInfo(false, false);
							}
						}

						// If the junk panel is in the body it first slides out through 111, which
						// then sends 101; otherwise 101 swaps the list in directly.
						if (isNotificationShown()) {
							handler.removeMessages(111);
							handler.sendEmptyMessage(111);
						} else {
							handler.sendEmptyMessage(101);
						}
					} else {
						// When the list empties, the ad dismiss event is posted and, unless the
						// junk panel already occupies the body, battery info appears when not
						// charging and 105 with arg1 1 animates the junk panel in.
						EventBus.getDefault().post(new VisualAdEvents.AdDismissEvent());
						LockerManager.getInstance().setNotificationListShown(false);
						timeWeatherView.showChargingInfo(false, false);
						if (!isNotificationShown() && !DeviceUtils.isCharging()) {
							showBatteryInfo(false);
						}
						if (!isNotificationShown()) {
							final Message msg = Message.obtain();
							msg.arg1 = 1;
							msg.what = 105;
							handler.sendMessage(msg);
						}
					}
				}
			});
			notificationList.refreshAfterDelay(500);
			lifecycleItems.add(notificationList);
			// Whatever initViews reports decides the first body content: the list without
			// animation on success, else the junk panel without animation through 105.
			if (success) {
				LockerManager.getInstance().setNotificationListShown(true);
				showNotificationList(false);
			} else {
				LockerManager.getInstance().setNotificationListShown(false);
				handler.sendEmptyMessage(105);
			}
		}
	}

	private View getIntroView() {
		// Inflated and added on top of the page only once; a tap fades it out over 300 ms.
		if (introView == null) {
			introView = LayoutInflater.from(context).inflate(R2.Layout.locker_main_item_intro, null);
			addView(introView);
			introView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					ViewAnimator.hide(introView, 300, null);
				}

			});
		}
		return introView;
	}

	private View getToastView() {
		// Recreated on demand, because hideJunkToast removes the container and sets it back to
		// null.
		if (toastContainer == null) {
			toastContainer = (ViewGroup) LayoutInflater.from(context).inflate(R2.Layout.locker_main_item_toast, null);
			addView(toastContainer);
			junkCleanLayout = toastContainer.findViewById(R2.Id.junk_clean_layout);
			toastText = (TextView) toastContainer.findViewById(R2.Id.tv_junk_clean_toast);
			toastIcon = (ImageView) toastContainer.findViewById(R2.Id.img_junk_clean_toast);
			toastBackground = toastContainer.findViewById(R2.Id.toast_bg_layout);
		}
		return toastContainer;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		// Only a touch down while the menu is open is examined; touches outside the watermark
		// click area collapse it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && watermarkMenuOpen) {
			watermarkClickArea.getGlobalVisibleRect(visibleRect);
			if (!visibleRect.contains((int) ev.getX(), (int) ev.getRawY())) {
				collapseWatermarkMenu();
			}
		}
		// The event is still passed to the default handling, so the touch also reaches the views
		// under it.
		return super.onInterceptTouchEvent(ev);
	}

	private void openCamera() {
		// A failed start, for example when no activity handles image capture, is swallowed; the
		// stat is reported only after startActivity returns.
		try {
			final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(cameraIntent);
			StatReporter.reportText(397523, null, false);
		} catch (final Exception e) {

		}
	}

	private SwipeTouchListener.SwipeDismissCallback pressListener = new SwipeTouchListener.SwipeDismissCallback() {

		@Override
		public void onDismiss(final View view) {
			// Each icon id maps to one action: clean opens the clean view through the controller,
			// lock closes with UNLOCK, camera opens the camera and then closes with CAMERA.
			if (view.getId() == R2.Id.fan_clear) {
				controller.showView(ViewBuilder.createCleanView(context), 257, false);
				if (LockerManager.getInstance().getScenario() == 1) {
					StatReporter.reportText(397578, null, false);
				}
				StatReporter.reportText(397522, null, false);
				StatReporter.reportText(397533, null, false);
			} else if (view.getId() == R2.Id.locker) {
				StatReporter.reportText(397525, null, false);
				sendAction(AdCloseReason.UNLOCK);
			} else if (view.getId() == R2.Id.camera) {
				openCamera();
				if (LockerManager.getInstance().getScenario() == 1) {
					StatReporter.reportText(397577, null, false);
				}
				sendAction(AdCloseReason.CAMERA);
			}
		}
	};
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context c, final Intent intent) {
			final String action = intent.getAction();
			// Unplugging sends 112 with arg1 1, which shows the battery level for five seconds if
			// the junk panel is in the body.
			if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
				final Message msg = Message.obtain();
				msg.what = 112;
				msg.arg1 = 1;
				handler.sendMessage(msg);
			} else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
				// Plugging in hides the battery area, cancels pending level-hide and refresh
				// messages, and schedules one refresh three seconds later.
				batteryInfoArea.setVisibility(View.GONE);
				handler.removeMessages(108);
				handler.removeMessages(109);
				handler.sendEmptyMessageDelayed(109, 3000);
				checkCleanTime();
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				// Screen-on reruns the toast time check and the intro check.
				checkCleanTime();
				showIntroIfNeeded();
			}
		}

	};

	private PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(final int state, final String incomingNumber) {
			switch (state) {
			// Only the ringing state is handled; it closes the page with INCOMING_CALL.
			case TelephonyManager.CALL_STATE_RINGING:
				sendAction(AdCloseReason.INCOMING_CALL);
				break;
			}
		}

	};

	/**
	 * Subclasses can override this to change how close reasons are handled.
	 */
	protected void sendAction(final int reason) {
		controller.close(reason);
	}

	@Override
	public void onHidden() {
		for (final PageLifecycle lifecycle : lifecycleItems) {
			lifecycle.onHidden();
		}
	}

	@Override
	public void onShown() {
		StatReporter.reportText(397519, null, false);
		for (final PageLifecycle lifecycle : lifecycleItems) {
			lifecycle.onShown();
		}
		// Battery refresh, toast check and intro only run when the screen is on; a pending 109 is
		// removed first so only one refresh is queued.
		if (DeviceUtils.isScreenOn2()) {
			handler.removeMessages(109);
			handler.sendEmptyMessage(109);
			checkCleanTime();
			showIntroIfNeeded();
		}
	}

	private void refreshBattery() {
		if (LockerManager.getInstance().isBusy()) {
			return;
		}
		// Battery info and notification permission are read off the UI thread; any view change is
		// sent to the handler as 112 or 104.
		new Thread() {

			public void run() {
				StatReporter.reportText(397528, null, false);
				final BatteryInfo info = DeviceUtils.getBatteryInfo();
				// Only when not charging and no notification list is showing; 112 with arg1 0
				// shows the status text without the percentage.
				if (info != null && !info.charging && !LockerManager.getInstance().isNotificationListShown()) {
					handler.sendEmptyMessage(112);
				}
				checkNewsUpdate();
				StatReporter.reportFlag(397507, DeviceUtils.isNotificationPermissionGranted(context));
			};
		}.start();
	}

	private void expandWatermarkMenu() {
		// The flag is set at the end of the 300 ms show, so repeated taps during the animation can
		// restart it.
		if (!watermarkMenuOpen) {
			ViewAnimator.show(watermarkMenu, 300, new AnimationEndListener() {

				@Override
				public void onAnimationEnd(final Animation animation) {
					watermarkMenuOpen = true;
				}

			});
			watermarkArrow.setImageResource(R2.Drawable2.locker_arrow_up);
		}
	}

	private void collapseWatermarkMenu() {
		if (watermarkMenuOpen) {
			ViewAnimator.hide(watermarkMenu, 300, new AnimationEndListener() {

				@Override
				public void onAnimationEnd(final Animation animation) {
					// The menu is set to GONE after the hide animation so it no longer takes
					// touches.
					watermarkMenu.setVisibility(View.GONE);
					watermarkMenuOpen = false;
				}

			});
			watermarkArrow.setImageResource(R2.Drawable2.locker_arrow_down);
		}
	}

	public void showBatteryInfo(final boolean need) {
		// The area becomes visible even when battery info is null, in which case the texts keep
		// their previous values.
		batteryInfoArea.setVisibility(View.VISIBLE);
		final BatteryInfo info = DeviceUtils.getBatteryInfo();
		if (info != null) {
			batteryRemainText.setText(DeviceUtils.getBatteryStatusText(info, need));
			if (need) {
				batteryInfoText.setVisibility(View.VISIBLE);
				batteryInfoText.setText(info.level + "%");
				// Five seconds later 108 calls this again with false, which keeps the status text
				// but hides the percentage.
				handler.sendEmptyMessageDelayed(108, 5000);
			} else {
				batteryInfoText.setVisibility(View.GONE);
			}
		}
	}

	private void hideBatteryInfo() {
		// Cancels a pending 108 so the area is not reshown after being hidden.
		handler.removeMessages(108);
		timeWeatherView.showChargingInfo(false, false);
		batteryInfoArea.setVisibility(View.GONE);
	}

	private void showNotificationList(final boolean anim) {
		// Returns early if the list is already the body's first child; any other child is removed
		// and hidden first.
		if (mainBody.getChildCount() > 0) {
			if (mainBody.getChildAt(0) instanceof NotificationListView) {
				return;
			} else {
				removeCurrentChild();
			}
		}
		final android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainBody.addView(notificationList, lp);
		notificationList.onShown();
		// Body touches stay disabled during the 500 ms slide, which starts one body height below
		// and ends in place, and are re-enabled when it ends.
		mainBody.setDisableTouch(true);
		if (anim) {
			final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, mainBody.getHeight(), 0);
			translateAnimation.setDuration(500);
			translateAnimation.setAnimationListener(new AnimationEndListener() {

				@Override
				public void onAnimationEnd(final Animation animation) {
					super.onAnimationEnd(animation);
					mainBody.setDisableTouch(false);
				}
			});
			notificationList.startAnimation(translateAnimation);
		} else {
			mainBody.setDisableTouch(false);
		}
	}

	private boolean isNotificationShown() {
		// True only when the junk ball view, not the notification list, is the body's first child;
		// battery and toast logic use it in that sense.
		return mainBody.getChildCount() > 0 && (mainBody.getChildAt(0) == junkCleanView);
	}

	private void showJunkPanel(final boolean anim) {
		// Ensures the presenter and its view exist before the child check.
		initJunkPanel();
		if (mainBody.getChildCount() > 0) {
			if (mainBody.getChildAt(0) == junkCleanView) {
				return;
			} else {
				removeCurrentChild();
			}
		}
		mainBody.addView(junkCleanView);
		junkCleanPanel.onShown();
		if (anim) {
			// Only the animated path runs an entry animation; otherwise the view just appears.
			ViewAnimator.animateIn(junkCleanView, 1000);
		}
	}

	private void removeCurrentChild() {
		if (mainBody.getChildCount() > 0) {
			final View child = mainBody.getChildAt(0);
			// The leaving child gets onHidden, through its own PageLifecycle interface or through
			// the junk presenter for the ball view.
			if (child instanceof PageLifecycle) {
				((PageLifecycle) child).onHidden();
			} else if (junkCleanView == child) {
				junkCleanPanel.onHidden();
			}
			// Clearing the animation stops any slide still running on the child before it is
			// removed.
			child.clearAnimation();
			mainBody.removeAllViews();
		} else {
			mainBody.removeAllViews();
		}
	}

	private void showJunkToast(final String text, final boolean day) {
		getToastView();
		// The layout is hidden first so ViewAnimator.show can reveal it over 300 ms.
		junkCleanLayout.setVisibility(View.GONE);
		toastText.setText(text);
		toastBackground.setVisibility(View.GONE);
		toastIcon.setImageResource((day ? R.drawable.locker_junk_day : R.drawable.locker_junk_night));
		// Once the layout is shown, the background appears and grows horizontally from zero to
		// full width, pivoting at 90 percent of the parent's width, over 500 ms.
		ViewAnimator.show(junkCleanLayout, 300, new AnimationEndListener() {

			@Override
			public void onAnimationEnd(final Animation animation) {
				toastBackground.setVisibility(View.VISIBLE);

				final ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1, 1, 1, android.view.animation.Animation.RELATIVE_TO_PARENT, 0.9f,
						android.view.animation.Animation.RELATIVE_TO_PARENT, 0);
				scaleAnimation.setDuration(500);
				toastBackground.startAnimation(scaleAnimation);
			}
		});
		// The toast is hidden five seconds after it is requested.
		handler.sendEmptyMessageDelayed(102, 5000);
	}

	private void hideJunkToast() {
		if (toastContainer != null) {
			// After the 300 ms fade the container is removed from this view and nulled, so
			// getToastView inflates a new one next time.
			ViewAnimator.hide(toastContainer, 300, new AnimationEndListener() {

				@Override
				public void onAnimationEnd(final Animation animation) {
					toastContainer.removeAllViews();
					removeView(toastContainer);
					toastContainer = null;
				}

			});
		}
	}

	/**
	 * Every toast request is delayed by three seconds; for example 103 with arg1 1 shows the given
	 * text with the day icon.
	 */
	private void sendDelayedMessage(final int what, final Object obj, final int arg1) {
		final Message message = Message.obtain();
		message.obj = obj;
		message.arg1 = arg1;
		message.what = what;
		handler.sendMessageDelayed(message, 3000);
	}

	private void checkCleanTime() {
		// At late night the ready-to-clean toast, with the night icon, is shown at most once per
		// calendar day and the method returns.
		if (TimeUtils.isLateNight()) {
			final long cleanTime = JunkPrefs.getInstance(context).getReadyToastTime();
			if (!TimeUtils.isSameDay(System.currentTimeMillis(), cleanTime)) {
				sendDelayedMessage(103, context.getResources().getString(R2.String.junk_toast_ready_to_clean), 0);
				JunkPrefs.getInstance(context).setReadyToastTime(System.currentTimeMillis());
				return;
			}
		}
		// In the early morning one toast per day is shown, with the day icon, tracked by the
		// stored morning toast time.
		if (TimeUtils.isEarlyMorning()) {
			final long cleanTime = AdSessionUtils.getLong("LAST_CLEAN_TIME");
			if (!TimeUtils.isSameDay(JunkPrefs.getInstance(context).getMorningToastTime(), System.currentTimeMillis())) {
				// If the last clean was today, the size is shown only when it is above zero and
				// formats to a non-empty string; otherwise the zero-size text is used.
				if (TimeUtils.isSameDay(cleanTime, System.currentTimeMillis())) {
					final long cleanSize = AdSessionUtils.getLong("LAST_CLEAN_SIZE");
					final String cleanSizeString = FileSizeFormatter.formatSize(cleanSize, false);
					sendDelayedMessage(103,
							(cleanSize > 0) && (cleanSizeString != null) && (cleanSizeString.length() > 0) ? String.format(context.getResources().getString(R2.String.junk_toast_night_cleaned), cleanSizeString) : context.getResources()
									.getString(R2.String.junk_toast_night_cleaned_zero), 1);
				} else {
					// No clean recorded today gives the generic morning message.
					sendDelayedMessage(103, context.getResources().getString(R2.String.junk_toast_night_cleaned_morning), 1);
				}
				JunkPrefs.getInstance(context).setMorningToastTime(System.currentTimeMillis());
			}
		}
	}

	private void dismissNewsBadge() {
		// Clearing the flag stops checkNewsUpdate from reshowing the badge.
		AdSessionUtils.putBoolean("boolean_notify_news_update", false);
		newsAlert.setVisibility(View.GONE);
		// A visible intro is also marked shown and hidden together with the badge.
		if (introView != null && introView.getVisibility() == View.VISIBLE) {
			JunkPrefs.getInstance(context).setIntroShown();
			introView.setVisibility(View.GONE);
		}
	}

	public void showNewsBadge() {
		newsAlert.setVisibility(View.VISIBLE);
		// Alpha is reset to 1 because onPageScrolled may have faded the badge.
		newsAlert.setAlpha(1f);
	}

	public void showIntroIfNeeded() {
		// The intro is shown at most once, never in the early morning, and only if news exists and
		// its stored update time is old enough.
		if (!JunkPrefs.getInstance(context).isIntroShown()) {
			if (!TimeUtils.isEarlyMorning()) {
				// at least two hours after the stored news update time
				if (System.currentTimeMillis() - JunkPrefs.getInstance(context).getNewsUpdateTime() > 7200000L) {
					if (JunkPrefs.getInstance(context).hasNewsUpdate()) {
						getIntroView();
						introView.setVisibility(View.VISIBLE);
						JunkPrefs.getInstance(context).setIntroShown();
					}
				}
			}
		}
	}

	private void checkNewsUpdate() {
		final boolean updated = AdSessionUtils.getBoolean("boolean_notify_news_update", false);
		if (updated) {
			// Saving the update time here starts the wait that showIntroIfNeeded checks; 104 then
			// shows the badge on the handler's thread, since this also runs from the battery
			// thread.
			JunkPrefs.getInstance(context).saveNewsUpdateTime();
			handler.sendEmptyMessage(104);
		}
	}

	private void updateBatteryInfo(final boolean need) {
		// Battery info is shown only while the junk panel holds the body.
		if (isNotificationShown()) {
			showBatteryInfo(need);
		}
	}

	@Override
	public void onDestroyed() {
		// Children are destroyed first; the phone listener and receiver are then released, each
		// failure swallowed so the other still runs.
		for (final PageLifecycle lifecycle : lifecycleItems) {
			lifecycle.onDestroyed();
		}
		try {
			telephonyManager.listen(phoneStateListener, 0);
		} catch (final Exception e) {

		}
		try {
			context.unregisterReceiver(stateReceiver);
		} catch (final Exception e) {

		}
	}

	@Override
	public boolean onBackPressed() {
		// Back is passed to the controller; returning false leaves the event unconsumed by this
		// page.
		controller.handleBack();
		return false;
	}

	@Override
	public void onPanelHidden() {
		// Hiding the title only applies when the manager's auto-hide setting is on; onPageSelected
		// shows it again.
		if (titleLayout != null && LockerManager.getInstance().isTitleAutoHide()) {
			titleLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPageSelected(final int page) {
		currentPage = page;
		// Selecting any page other than 1 counts as having seen the intro.
		if (currentPage != 1) {
			JunkPrefs.getInstance(context).setIntroShown();
		}
		if (titleLayout != null && LockerManager.getInstance().isTitleAutoHide()) {
			titleLayout.setVisibility(View.VISIBLE);
		}
		// Selecting page 0 clears the news badge.
		if (page == 0) {
			dismissNewsBadge();
		}
	}

	@Override
	public void onPageScrolled(final int position, final float offset) {
		float navGuardSubViewAlpha;
		// For position 1 alpha is (1 - |offset|) cubed, e.g. offset 0.5 gives 0.125; otherwise the
		// sixth power plus 0.5, e.g. 0.015625 + 0.5 = 0.515625.
		if (position == 1) {
			navGuardSubViewAlpha = (float) Math.pow(1 - Math.abs(offset), 3);
		} else {
			navGuardSubViewAlpha = (float) Math.pow(1 - Math.abs(offset), 6) + 0.5f;
		}
		// The badge fades linearly, e.g. offset 0.5 gives alpha 0.5.
		newsAlert.setAlpha(1 - Math.abs(offset));
		mainBody.setAlpha(navGuardSubViewAlpha);
		watermarkView.setAlpha(navGuardSubViewAlpha);
		actionArea.setAlpha(navGuardSubViewAlpha);
		if (introView != null && introView.getVisibility() == View.VISIBLE) {
			introView.setAlpha(navGuardSubViewAlpha);
		}
	}

	@Override
	public void onRefreshRequested() {
		// Runs on the caller's thread; any badge update still goes through message 104.
		checkNewsUpdate();
	}
}
