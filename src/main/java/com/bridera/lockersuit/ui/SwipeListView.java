/*
 * A ListView whose rows can be dragged sideways and flung off. dispatchTouchEvent records the down
 * point and row, then decides whether a move is a horizontal swipe; if so, onInterceptTouchEvent
 * and onTouchEvent take over, scrolling the row's view directly. On release a Scroller animates
 * the row to one side or back, and computeScroll applies each step and fades the row. When a side
 * animation ends, the RemoveListener receives the action, position and the row's NotificationInfo.
 * The list builds its own NotificationAdapter in initialize, and the public data methods forward
 * to it.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

import com.bridera.locker.NotificationAdapter;
import com.bridera.locker.NotificationQueue.ClearGuard;
import com.bridera.locker.ShakeViewGroup;
import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.utils.DeviceUtils;

@SuppressWarnings({ "unused" })
public class SwipeListView extends ListView {

	// ///
	// / Private members
	// ///
	private static final String TAG = SwipeListView.class.getSimpleName();

	// Set in dispatchTouchEvent once a move counts as a horizontal swipe; read by
	// onInterceptTouchEvent and onTouchEvent, and cleared on up or cancel.
	private boolean shouldIntercept = false;

	// Adapter position from pointToPosition at ACTION_DOWN; computeScroll reports this same
	// position when an animation finishes.
	private int touchedPosition;

	private View swipingView;

	private int touchSlop;

	private int screenWidth;

	private int downX;

	private int downY;

	// One of the SwipeAction codes, set by the animateTo methods and read by computeScroll when
	// the Scroller finishes.
	private int pendingAction;

	private VelocityTracker velocityTracker;

	private Scroller scroller;

	// Kept current by ScrollStateListener so a swipe starts only while the list is idle.
	private int scrollState;

	private RemoveListener removeListener;

	private DataChangeListener dataChangeListener;

	private NotificationAdapter notificationAdapter;

	public SwipeListView(Context context) {
		this(context, null);
		initialize(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initialize(context);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	public void setDataChangeListener(DataChangeListener dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by handleTap when a shake is already running, so the new shake starts 100 ms
			// later.
			case 0x01:
				ShakeViewGroup obj = (ShakeViewGroup) msg.obj;
				obj.shake(getContext());
				break;
			default:
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			addVelocitySample(event);
			// While an earlier swipe is still animating, the down point and row are left
			// unchanged, so computeScroll keeps driving the same view.
			if (!scroller.isFinished()) {
				return super.dispatchTouchEvent(event);
			}

			downX = (int) event.getX();
			downY = (int) event.getY();

			touchedPosition = pointToPosition(downX, downY);
			if (touchedPosition == AdapterView.INVALID_POSITION) {
				return super.dispatchTouchEvent(event);
			}

			// Child indexes count from the first visible row; for example, position 12 with first
			// visible 10 is child 2.
			swipingView = getChildAt(touchedPosition
					- getFirstVisiblePosition());

			shouldIntercept = false;
			break;
		case MotionEvent.ACTION_UP:
			handleTap(event);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move starts a swipe if the horizontal speed exceeds 600 px/s, or if x moved past
			// touchSlop while y stayed under it. With a slop of 16, moving 20 px across and 3 px
			// down qualifies. With no tracker the speed reads -1, which never passes.
			if (Math.abs(getScrollVelocity()) > 600
					|| (Math.abs(event.getX() - downX) > touchSlop && Math
							.abs(event.getY() - downY) < touchSlop)) {
				// 只有带通知信息且类型不是 3、5 的条目才能滑动
				if (swipingView != null
						&& swipingView.getTag(R2.Id.tag_notify_adapter) != null) {
					NotificationInfo info = (NotificationInfo) swipingView
							.getTag(R2.Id.tag_notify_adapter);
					if (info.mType == 3
							|| info.mType == 5) {
						shouldIntercept = false;
						break;
					}
				} else {
					shouldIntercept = false;
					break;
				}

				// A swipe begins only when the list is not scrolling or flinging.
				shouldIntercept = scrollState == OnScrollListener.SCROLL_STATE_IDLE;
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			animateToReset();
			shouldIntercept = false;

			handleTap(event);
			break;
		}

		return super.dispatchTouchEvent(event);
	}

	private void handleTap(MotionEvent event) {
		recycleVelocityTracker();

		// Only a tap counts, meaning movement under touchSlop on both axes; it shakes the row's
		// ShakeViewGroup, if the row has one.
		if (Math.abs(event.getX() - downX) < touchSlop
				&& Math.abs(event.getY() - downY) < touchSlop) {
			if (swipingView != null) {
				Object object = swipingView.getTag(R2.Id.tag_shake_task);
				if (object != null) {
					ShakeViewGroup shakeViewGroup = (ShakeViewGroup) object;
					if (shakeViewGroup.shakeStarted) {
						Message obtainMessage = handler.obtainMessage(0x01,
								shakeViewGroup);
						handler.sendMessageDelayed(obtainMessage, 100);
					} else {
						shakeViewGroup.shake(getContext());
					}
				}
			}

		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return shouldIntercept;
	}

	private void animateToLeft() {
		pendingAction = SwipeAction.swipeLeft;
		// Ends at scrollX -screenWidth, taking one millisecond per pixel. With width 1080 and
		// scrollX -200, the offset is 880, so it scrolls by -880 over 880 ms.
		int offset = screenWidth + swipingView.getScrollX();
		scroller.startScroll(swipingView.getScrollX(), 0, -offset, 0,
				Math.abs(offset));
		postInvalidate();
	}

	private void animateToReset() {
		if (swipingView != null) {
			pendingAction = SwipeAction.swipeReset;
			// Returns scrollX to 0. On cancel this can run with the previous row if no new row was
			// found at ACTION_DOWN.
			int offset = swipingView.getScrollX();
			scroller.startScroll(swipingView.getScrollX(), 0, -offset, 0,
					Math.abs(offset));
			postInvalidate();
		}
	}

	private void animateToRight() {
		pendingAction = SwipeAction.swipeRight;
		// Ends at scrollX +screenWidth. With width 1080 and scrollX 300, it scrolls by 780 over
		// 780 ms.
		int offset = screenWidth - swipingView.getScrollX();
		scroller.startScroll(swipingView.getScrollX(), 0, offset, 0,
				Math.abs(offset));
		postInvalidate();
	}

	private void settleSwipe() {
		// Half the width decides the outcome. With width 1080, scrollX 600 goes right, -540 goes
		// left, and 300 resets.
		if (swipingView.getScrollX() >= screenWidth / 2)
			animateToRight();
		else if (swipingView.getScrollX() <= -screenWidth / 2)
			animateToLeft();
		else
			animateToReset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (shouldIntercept && touchedPosition != AdapterView.INVALID_POSITION) {
			requestDisallowInterceptTouchEvent(true);
			addVelocitySample(event);

			int action = event.getAction();
			int x = (int) event.getX();
			switch (action) {
			case MotionEvent.ACTION_UP:
				int velocity = getScrollVelocity();
				// A positive x velocity (finger moving toward larger x) above 600 px/s goes to
				// -screenWidth; below -600 it goes to +screenWidth; otherwise position decides.
				if (velocity > 600) {
					animateToLeft();
				} else if (velocity < -600) {
					animateToRight();
				} else {
					settleSwipe();
				}
				recycleVelocityTracker();
				shouldIntercept = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// The copy carries a cancel action that this switch does not handle, so it reaches
				// super.onTouchEvent and the list's own press and scroll tracking is cancelled
				// while the row is dragged.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL
						| (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
				onTouchEvent(cancel);

				// downX is moved to the current x so each move scrolls only by its own delta. For
				// example, from 300 to 280, scrollBy(20).
				int offsetX = downX - x;
				downX = x;

				swipingView.scrollBy(offsetX, 0);
				postInvalidate();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			swipingView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Alpha falls linearly with distance and is clamped at 0. With width 1080 and scrollX
			// -540, alpha is 0.5.
			float revertAlpha = 1 - Math.abs(swipingView.getScrollX()) * 1.0f
					/ swipingView.getWidth();
			float alpha = revertAlpha < 0 ? 0 : revertAlpha;
			swipingView.setAlpha(alpha);
			postInvalidate();

			if (scroller.isFinished()) {
				if (removeListener != null
						&& pendingAction != SwipeAction.swipeReset) {
					// The row view is scrolled back to 0 before the listener runs, so the list
					// does not reuse it offset.
					swipingView.scrollTo(0, 0);
					NotificationInfo info = (NotificationInfo) swipingView
							.getTag(R2.Id.tag_notify_adapter);
					removeListener.onItemSwiped(pendingAction,
							touchedPosition, info);
				}
			}
		}
	}

	private void addVelocitySample(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private int getScrollVelocity() {
		// Returns -1 when no gesture is being tracked; callers compare magnitudes against 600.
		if (velocityTracker == null)
			return -1;

		int pixelsPerSecond = 1000;
		// A unit of 1000 makes getXVelocity return pixels per second.
		velocityTracker.computeCurrentVelocity(pixelsPerSecond);
		int velocity = (int) velocityTracker.getXVelocity();
		return velocity;
	}

	// From here down to setNotiListDataManagerListener, each method makes one call on the adapter
	// built in initialize.
	public void dismissAll() {
		notificationAdapter.refreshList();
	}

	public boolean hasPendingItems() {
		return notificationAdapter.hasPendingItems();
	}

	/** 进行检查刷新 */
	public void refreshData() {
		notificationAdapter.refreshIfChanged();
	}

	public void resumeAdapter() {
		notificationAdapter.onDestroy();
	}

	public void stopAdapter() {
		notificationAdapter.refreshIfUpdated();
	}

	public void loadNotifications(Context context) {
		notificationAdapter.onResume(context);
	}

	public boolean hasNotifications() {
		return notificationAdapter.getCount() > 0;
	}

	public void setNotiListDataManagerListener(ClearGuard l) {
		notificationAdapter.setDataListener(l);
	}

	// Records scroll-state changes for the idle check in dispatchTouchEvent; onScroll is unused.
	private class ScrollStateListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int _scrollState) {
			scrollState = _scrollState;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	}

	private void initialize(Context context) {
		screenWidth = DeviceUtils.getScreenWidth(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// The callbacks check for a listener because setDataChangeListener may be called after
		// construction. The primary action reports empty data, and the secondary reports changed
		// data.
		notificationAdapter = new NotificationAdapter(context,
				new NotificationAdapter.Callback() {

					@Override
					public void onPrimaryAction() {
						if (dataChangeListener != null) {
							dataChangeListener.onDataEmpty();
						}
					}

					@Override
					public void onSecondaryAction() {
						if (dataChangeListener != null) {
							dataChangeListener.onDataChanged();
						}
					}
				});
		setAdapter(notificationAdapter);

		// 这里是设置swipelist的滑动监听（左右移除）
		setRemoveListener(notificationAdapter.getSwipeListener());

		setOnScrollListener(new ScrollStateListener());
	}

	// Called from computeScroll when a left or right animation ends, never for a reset.
	public interface RemoveListener {

		void onItemSwiped(int action, int position, NotificationInfo info);
	}

	public interface DataChangeListener {
		void onDataChanged();

		void onDataEmpty();
	}

	// Codes stored in pendingAction and passed to onItemSwiped.
	public static final class SwipeAction {
		public static final int swipeLeft = 1;
		public static final int swipeRight = 2;
		public static final int swipeReset = 3;

		private static final int[] allActions = { swipeLeft, swipeRight,
				swipeReset };
	}
}
