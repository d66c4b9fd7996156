/*
 * Runs a one-key memory clean and then hands off to the result page. The constructor starts a
 * background scan that loads the whitelist and collects running processes, while the ball view's
 * ready callback fires in parallel. The handler starts clearing only after both the scan message
 * (1001) and the ready message (1003) have arrived, in either order. A worker thread then kills
 * each process after a delay and posts each item back, so the freed-memory text, the remaining
 * count and the icon grid are updated on the main thread. When the worker finishes, or when
 * nothing needs cleaning, the result view is filled and shown through the navigation controller,
 * which must be set through setNavigation first.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridera.locker.AppLabelLoader;
import com.bridera.locker.PackageWhitelist;
import com.bridera.lockersuit.CleanItem;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.background.RootAccess;
import com.bridera.lockersuit.process.ProcessManager;
import com.bridera.lockersuit.process.model.RunningProcessEntity;
import com.bridera.lockersuit.ui.mainpage.LockerController;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.utils.LockerCleanData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OneKeyClearView extends RelativeLayout implements PageLifecycle {

    private OneKeyClearBallView ballView;
    private TextView memoryText;
    private GridLinearLayout iconContainer;

    /**
     * Filled by the scan thread and read on the main thread after message 1001.
     */
    private ArrayList<CleanItem> runningItems = new ArrayList<>();
    /**
     * Every item the worker has processed, whether or not killApp succeeded.
     */
    private ArrayList<CleanItem> clearedItems = new ArrayList<>();
    /**
     * Sum of memorySize for the successful kills. It is written by the worker and read on the main
     * thread.
     */
    private long freedSize = 0;
    private CleanWorkerThread killThread;
    private OneKeyClearResultView resultView;
    private LockerController navigation;
    /**
     * Pause before each kill. startClearing sets it to 3000 / count so that a full run takes about
     * three seconds; for example, 6 items give 500 ms each.
     */
    private int delayMs = 1000;
    /**
     * Set when the ball view reports ready (message 1003).
     */
    private boolean scanFinished = false;
    /**
     * Set when the process scan completes (message 1001).
     */
    private boolean resultReady = false;

    public OneKeyClearView(Context context) {
        this(context, null);
    }

    public OneKeyClearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneKeyClearView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.one_key_clear_layout, this);
        // Starts the scan thread before the views are looked up. Its results are used only once
        // message 1001 reaches the handler.
        reset();
        ballView = (OneKeyClearBallView) findViewById(R.id.one_key_clear_ball_view);
        memoryText = (TextView) findViewById(R.id.one_key_clear_memory_text);
        // Shows the starting value, which is zero.
        memoryText.setText(String.format(Locale.getDefault(), getResources().getString(R.string.release_memory_size), freedSize));
        iconContainer = (GridLinearLayout) findViewById(R.id.one_key_clear_icon_container);
        // Creating the result view here means its ad controller exists before clearing starts.
        resultView = new OneKeyClearResultView(context);
        ballView.setOnReadyCallback(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1003);
            }
        });
        ballView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch unconsumed by this listener.
                return false;
            }
        });
    }

    /**
     * Runs once both readiness messages have arrived. When there are items, it starts the
     * animation and the kill thread and requests a fresh ad; the result page comes later, through
     * message 1002. When there are none, it shows the result at once and reuses a pooled ad that
     * has a view, or requests one if there is none.
     */
    private void startClearing() {
        int count = runningItems.size();
        if (count > 0) {
            ballView.stopIdleAnimation();
            ballView.startClearAnimation();
            ballView.setRemainingCount(count);
            // count is above zero here, so there is no division by zero. Integer division applies:
            // 7 items give 428 ms.
            delayMs = 3000 / count;
            startKilling();
            resultView.release();
        } else {
            showResult(clearedItems, freedSize);
            NativeAdController controller = LockerManager.getInstance().getAdPool().obtain();
            if (controller != null && controller.adView != null) {
                resultView.attachAd(controller);
            } else {
                resultView.release();
            }
        }
    }

    private void showResult(List<CleanItem> clearedItems, long freedSize) {
        resultView.setData(clearedItems, freedSize);
        navigation.showPage(resultView, 257, false);
    }

    public void setNavigation(LockerController controller) {
        navigation = controller;
    }

    private void reset() {
        runningItems.clear();
        loadRunningProcesses();
    }

    private void loadRunningProcesses() {
        new Thread() {
            @Override
            public void run() {
                // A configured whitelist fetcher replaces PackageWhitelist.whiteList; otherwise
                // the default list is loaded.
                if (null != GlobalConfig.getFetchWhiteListListener()) {
                    PackageWhitelist.whiteList = GlobalConfig.getFetchWhiteListListener().fetchWhiteList();
                } else {
                    // 加载默认的白名单
                    PackageWhitelist.loadDefaultWhiteList();
                }
                List<RunningProcessEntity> processes = ProcessManager.getInstance(getContext()).getRunningProcesses();
                long now = System.currentTimeMillis();
                // 3分钟内是否执行过清理
                boolean clearRecently = (now - LockerCleanData.getInstance(getContext()).getLastCleanTime() < 180000L);
                for (RunningProcessEntity process : processes) {
                    // A process is skipped only if a clean ran within 180000 ms (three minutes)
                    // and its own package was stamped within that window too. For example, if the
                    // last clean was 60 s ago and the package was stamped 60 s ago, it is skipped.
                    // A package never stamped reads 0 and is included.
                    if (!clearRecently || now - LockerCleanData.getInstance(getContext()).getLong(process.info.packageName, 0L) >= 180000L ) {
                        CleanItem item = new CleanItem();
                        item.packageName = process.info.packageName;
                        item.appName = process.description;
                        item.icon = AppLabelLoader.getAppIcon(process.info.packageName, getContext());
                        item.processName = process.processName;
                        item.pid = process.info.pid;
                        item.memorySize = process.memoryBytes;
                        runningItems.add(item);
                    }
                }
                handler.sendEmptyMessage(1001);
            }

        }.start();
    }

    private void startKilling() {
        long cur = System.currentTimeMillis();
        // The clean time is recorded before killing starts, so a rescan within three minutes also
        // filters out the packages stamped by this run.
        LockerCleanData.getInstance(getContext()).setLastCleanTime(cur);
        killThread = new CleanWorkerThread();
        // The worker gets its own copy of the list.
        killThread.setItems(runningItems);
        killThread.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    CleanItem item = (CleanItem) msg.obj;
                    clearedItems.add(item);
                    memoryText.setText(String.format(Locale.getDefault(), getResources().getString(R.string.release_memory_size), freedSize));
                    // The remaining count is the scanned total minus the items processed so far.
                    ballView.setRemainingCount(runningItems.size() - clearedItems.size());
                    ImageView iv = new ImageView(getContext());
                    iv.setImageDrawable(item.icon);
                    iconContainer.addItem(iv);
                    break;
                case 1001:
                    resultReady = true;
                    if (scanFinished) {
                        startClearing();
                    }
                    break;
                case 1002:
                    showResult(clearedItems, freedSize);
                    break;
                case 1003:
                    scanFinished = true;
                    if (resultReady) {
                        startClearing();
                    }
                    break;
            }
        }
    };

    private class CleanWorkerThread extends Thread {

        private List<CleanItem> items;
        /**
         * Set true when run starts. The loop checks it before each item and stops once it is
         * false.
         */
        public boolean running = false;

        public void setItems(List<CleanItem> items) {
            this.items = new ArrayList<>();
            for (CleanItem item : items) {
                this.items.add(item);
            }
        }

        @Override
        public void run() {
            running = true;
            // Root status is queried once per run and passed to every killApp call.
            boolean hasRoot = RootAccess.queryRootStatus();
            for (CleanItem item : items) {
                if (!running) {
                    break;
                }
                try {
                    // An interrupted sleep is only printed, and the item is still processed.
                    sleep(delayMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                boolean cleared = ProcessManager.getInstance(getContext()).killApp(item.packageName, item.pid, hasRoot);
                if (cleared) {
                    // Only successful kills add to the freed memory.
                    freedSize += item.memorySize;
                }
                // Every processed package is stamped, whether the kill succeeded or not, and the
                // scan's three-minute filter reads this stamp.
                LockerCleanData.getInstance(getContext()).putLong(item.packageName, System.currentTimeMillis());
                Message msg = handler.obtainMessage(1000);
                msg.obj = item;
                handler.sendMessage(msg);
            }
            try {
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Messages sent to one handler are handled in order, so the last 1000 update is
            // applied before 1002 shows the result.
            handler.sendEmptyMessage(1002);
        }
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onDestroyed() {

    }

    @Override
    public boolean onBackPressed() {
        // Returns true for back presses, unlike the result view.
        return true;
    }
}
