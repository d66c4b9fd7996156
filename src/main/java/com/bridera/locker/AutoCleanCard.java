/*
 * Shows the result of the last automatic clean: how much was freed and when it finished. The
 * statistics are read on a thread-pool task and passed to the main thread through a Handler.
 * There, showCleanResult either shows a no-event message or fills in the size, date and time
 * views. Loading runs once from the constructor and again on each RefreshEvent. The card receives
 * those events only while attached, because it registers with the default EventBus on attach and
 * unregisters on detach. The view fields are assigned in getConvertView and must be set before a
 * posted result arrives.
 */
package com.bridera.locker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.eventcenter.model.event.RefreshEvent;
import com.bridera.lockersuit.ui.CleanTimeHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoCleanCard extends BaseCard {

    private RelativeLayout mountLayout;
    private LinearLayout dateTimeLayout;
    private TextView mountText;
    private TextView mountUnitText;
    private TextView timeText;
    private TextView dateText;
    private View rootView;
    private TextView noEventText;

    public AutoCleanCard(Context context) {
        this(context, null);
    }

    public AutoCleanCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts the first load right after the base constructor. The result is posted to the main
     * looper, so it is applied later and not inside this constructor.
     */
    public AutoCleanCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bindViews();
    }

    /**
     * EventBus delivers this on the main thread, and it reloads the stats. The try only covers
     * submitting the task; failures inside the background runnable or the posted runnable are not
     * caught here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        try {
            bindViews();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Reads the last clean stats off the main thread through ThreadPoolManager, under the task
     * name getJunkCardInfo. It then posts them to a main-looper Handler, because views may only be
     * changed on the UI thread. The three trace logs measure, in milliseconds, the wait before the
     * task runs, the read itself, and the wait before the posted runnable runs.
     */
    private void bindViews() {
        final long startTime = System.currentTimeMillis();
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            public void run() {
                AppLog.debug("trace", "auto clean runnable hold :" + (System.currentTimeMillis() - startTime));
                long dateTime = System.currentTimeMillis();
                final long[] stats = CleanTimeHelper.getLastCleanStats();
                AppLog.debug("trace", "auto clean get Result :" + (System.currentTimeMillis() - dateTime));
                final long currentTimeMillis = System.currentTimeMillis();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        AppLog.debug("trace", "auto clean result hold :" + (System.currentTimeMillis() - currentTimeMillis));
                        AutoCleanCard.this.showCleanResult(stats);
                    }
                });
            }
        }, "getJunkCardInfo");
    }

    // stats[0] is the cleaned size in bytes, stats[1] the time of the last clean in milliseconds
    private void showCleanResult(long[] stats) {
        long capacity, lastCleanTimestamp;
        capacity = stats[0];
        lastCleanTimestamp = stats[1];
        // A size of zero means no clean has happened. Both data areas are hidden and only the
        // no-event text shows, so the timestamp is not used.
        if (capacity == 0) {
            dateTimeLayout.setVisibility(View.GONE);
            mountLayout.setVisibility(View.GONE);
            noEventText.setVisibility(View.VISIBLE);
        } else {
            dateTimeLayout.setVisibility(View.VISIBLE);
            mountLayout.setVisibility(View.VISIBLE);
            noEventText.setVisibility(View.GONE);

            String capsStr;
            String units;
            if (capacity == 0) {
                capacity = 2;
            }
            // Binary units: M is 1,048,576 bytes and G is 1,073,741,824 bytes.
            final long M = 1024 * 1024;
            final long G = M * 1024;
            String capacityStr = String.valueOf(capacity);
            if (capacity < M) {
                units = getResources().getString(R2.String.unit_m);
                // Below one megabyte the value is still shown in megabytes with two decimals;
                // 345678 bytes becomes "0.33".
                capsStr = String.format("%.2f", ((float) capacity / M));
            } else if (capacity < G) {
                units = getResources().getString(R2.String.unit_m);
                // Precision drops as the number grows. Over 100 MiB shows whole megabytes by
                // integer division, so 157286400 bytes gives 150. Over 10 shows one decimal, so
                // 52428800 gives 50.0. Anything lower shows two decimals, so 5242880 gives 5.00.
                // Exactly 100 MiB is not over 100, so it shows 100.0.
                if (capacity / M > 100) {
                    capacityStr = capacity / M + "";
                } else if (capacity / M > 10) {
                    capacityStr = String.format("%.1f", ((float) capacity / M));
                } else {
                    capacityStr = String.format("%.2f", ((float) capacity / M));
                }
                capsStr = capacityStr;
            } else {
                // From one gibibyte up, the value is shown in G with two decimals, so 3221225472
                // bytes gives 3.00. String.format uses the default locale, so the decimal
                // separator may be a comma.
                units = getResources().getString(R2.String.unit_g);
                capsStr = String.format("%.2f", ((float) capacity / G));
            }

            mountText.setText(capsStr);
            mountUnitText.setText(units);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastCleanTimestamp);
            int hour, minute, day, month, year;
            // HOUR is the 12-hour field, running 0 to 11. So 14:05 becomes hour 2 and shows as
            // 02:05 PM with the AM_PM marker read below, and noon and midnight show as hour 00.
            hour = calendar.get(Calendar.HOUR);
            minute = calendar.get(Calendar.MINUTE);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            // Calendar months are zero-based, so index 2 is shown as 03.
            month += 1;
            year = calendar.get(Calendar.YEAR);
            String hourStr, minuteStr, dayStr, monthStr;
            // Hour, minute, day and month are zero-padded to two digits; the year is used as
            // returned.
            hourStr = hour >= 10 ? hour + "" : "0" + hour;
            minuteStr = minute >= 10 ? minute + "" : "0" + minute;
            dayStr = day >= 10 ? day + "" : "0" + day;
            monthStr = month >= 10 ? month + "" : "0" + month;
            String am_pm = calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
            // The date reads day/month/year and is inserted into the localized
            // auto_clean_finish_date_at template. The time goes into auto_clean_finish_time_at the
            // same way.
            String dateStr = dayStr + "/" + monthStr + "/" + year;
            String timeStr = hourStr + ":" + minuteStr + " " + am_pm;
            String dateFinalStr = String.format(getResources().getString(R2.String.auto_clean_finish_date_at), dateStr);
            String timeFinalStr = String.format(getResources().getString(R2.String.auto_clean_finish_time_at), timeStr);
            dateText.setText(dateFinalStr);
            timeText.setText(timeFinalStr);

        }
    }

    @Override
    protected View getConvertView() {
        // Inflates without attaching to this card (the false argument). It caches the views that
        // showCleanResult later updates and returns the inflated root.
        rootView = LayoutInflater.from(getContext()).inflate(R2.Layout.auto_clean_card_content_layout, this, false);
        mountLayout = (RelativeLayout) rootView.findViewById(R2.Id.auto_clean_mount_layout);
        dateTimeLayout = (LinearLayout) rootView.findViewById(R2.Id.auto_clean_date_time_layout);
        noEventText = (TextView) rootView.findViewById(R2.Id.auto_clean_no_event_text);
        mountText = (TextView) rootView.findViewById(R2.Id.auto_clear_mount);
        mountUnitText = (TextView) rootView.findViewById(R2.Id.auto_clean_mount_unit);
        dateText = (TextView) rootView.findViewById(R2.Id.auto_clean_date);
        timeText = (TextView) rootView.findViewById(R2.Id.auto_clean_time);
        return rootView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registering here and unregistering on detach limit RefreshEvent delivery to the time the
        // card is in a window. EventBus rejects registering the same subscriber twice, so these
        // two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {

        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
