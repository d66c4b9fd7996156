/*
 * Shows a page that lists running apps the user can clear, lets the user move each app onto or off
 * a white list, and passes the selected apps to a CleanProgressView. Each onShown call starts
 * loadRunningProcesses on a background thread, which posts message 100 so uiHandler copies the new
 * list into the adapter, updates the summary and enables the button. Tapping a grid cell flips the
 * app's white-list flag in AppConfig and the item's selected flag. The clear button drops
 * white-listed items from the adapter's list, starts the clean, and stamps each remaining package
 * with the clean time. setNavigation must be called before the back or clear button is tapped,
 * because both call navigator.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridera.locker.AppLabelLoader;
import com.bridera.lockersuit.AppInfo;
import com.bridera.lockersuit.ItemSelectionAdapter;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.process.ProcessManager;
import com.bridera.lockersuit.process.model.RunningProcessEntity;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.LockerController;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.AppConfig;
import com.bridera.lockersuit.utils.CommonUtils;
import com.bridera.lockersuit.utils.LockerCleanData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManualClearLayout extends RelativeLayout implements PageLifecycle{
    private Context context;
    private List<String> whiteList = new ArrayList<String>();
    private ImageView backView;
    private TextView summaryView;
    private TextView mainTipView;
    private GridView detailGrid;
    private Button clearButton;
    private ItemSelectionAdapter adapter;
    private ArrayList<AppInfo> cleanItems = new ArrayList<AppInfo>();
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the layout, so the
     * list built on the worker thread reaches the views only through this handler.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                        // The adapter gets its own ArrayList built from cleanItems rather than the
                        // cleanItems field itself.
                        adapter.setItems(new ArrayList<AppInfo>(cleanItems));
                        adapter.notifyDataSetChanged();
                        if(cleanItems!=null)
                            summaryView.setText(cleanItems.size() + " " + context.getResources().getString(R2.String.manual_tip));
                        clearButton.setEnabled(true);
                        // With no clearable apps the button becomes a cancel button, and its click
                        // handler then finds an empty list and just pops the page. Otherwise the
                        // button's enabled state and colour follow whether any item is still
                        // selected.
                        if(adapter.getCount() == 0)
                            clearButton.setText(R2.String.cancel);
                        else 
                            updateClearButton();
                    break;
                default:
                    break;
            }
        }
    };
    private String typingText;
    /**
     * Reveals typingText one character per message. Each message 1 sets the tip to the next longer
     * prefix and re-sends itself 15 ms later until the whole text is shown. For example, a
     * 40-character text takes 40 steps, about 600 ms plus message latency.
     */
    private Handler typingHandler = new Handler() {
        @Override
        public void handleMessage(Message what) {
            switch (what.what) {
                case 1: {
                    String displayText = mainTipView.getText().toString();
                    // Stops re-sending once the shown text is as long as typingText. This works
                    // only because the constructor clears the tip first, so the shown text is
                    // always a prefix of typingText.
                    if (displayText.length() < typingText.length()) {
                        displayText = typingText.substring(0, displayText.length() + 1);
                        mainTipView.setText(displayText);
                        typingHandler.sendEmptyMessageDelayed(1, 15);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private LockerController navigator;
    private AppConfig whiteListManager;
    /**
     * Toggles one app between selected and white-listed. An app already on the white list is taken
     * off it, its check icon is shown and it is marked selected. Any other app is put on the white
     * list, its icon is hidden and it is marked unselected. The white list is the same AppConfig
     * list that loadRunningProcesses reads to set each item's initial selection.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ItemSelectionAdapter.ViewHolder holder = (ItemSelectionAdapter.ViewHolder)view.getTag();
            String packageName = adapter.getItemAt(position).packageName;
            if (whiteListManager.isWhiteListed(packageName)) {
                whiteListManager.setWhiteListed(packageName, false);
                holder.selectIcon.setVisibility(View.VISIBLE);
                adapter.getItemAt(position).selected = true;
            } else {
                whiteListManager.setWhiteListed(packageName, true);
                holder.selectIcon.setVisibility(View.GONE);
                adapter.getItemAt(position).selected = false;
                
            }
            // Recomputes the button from the selected flags, then redraws the grid so the icons
            // match the flags.
            updateClearButton();
            adapter.notifyDataSetChanged();
        }
    };
    public ManualClearLayout(Context context) {
        this(context, null);
    }

    public ManualClearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and looks up its children first, because setAdapter and
     * the listeners below use them. The clear button stays disabled until the first process list
     * arrives through message 100.
     */
    public ManualClearLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R2.Layout.manual_clear_layout, this,
                true);
        typingText = context.getResources().getString(R2.String.consume_quick);
        mainTipView = (TextView) findViewById(R2.Id.main_tip);
        // Clears the tip so the typing animation starts from an empty prefix of typingText.
        mainTipView.setText("");
        backView = (ImageView) findViewById(R2.Id.manual_clear_back);
        summaryView = (TextView) findViewById(R2.Id.summury);
        detailGrid = (GridView) findViewById(R2.Id.proc_detail);
        detailGrid.setOnItemClickListener(itemClickListener);
        // A transparent ColorDrawable replaces the grid's default press highlight.
        detailGrid.setSelector(new ColorDrawable(0));
        clearButton = (Button) findViewById(R2.Id.clear_button);
        clearButton.setEnabled(false);
        whiteListManager = AppConfig.getInstance();
        // Starts the typing animation 15 ms after construction.
        typingHandler.sendEmptyMessageDelayed(1, 15);
        adapter = new ItemSelectionAdapter(context);
        setAdapter(adapter);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigator.popPage();
            }
        });
        // An empty adapter list means there is nothing to clear, so the page just closes.
        // Otherwise white-listed entries are removed from the adapter's list in place, and the
        // remaining apps are handed to a progress view after 10 ms.
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(adapter.getItems().size() <= 0){
                    navigator.popPage();
                } else {
                    // Iterator.remove is used because removing from the list inside a for-each
                    // loop would throw ConcurrentModificationException.
                    Iterator<AppInfo> iter = adapter.getItems().iterator();
                    while(iter.hasNext()){
                        AppInfo item = iter.next();
                        if(item != null && !TextUtils.isEmpty(item.packageName) && whiteListManager.isWhiteListed(item.packageName)){
                            iter.remove();
                        }
                    }
                   
                    if(adapter.getItems().size() > 0){
                        // Runs on typingHandler's thread after 10 ms. The progress view gets the
                        // navigator, is shown, and then scans the filtered adapter list. Its
                        // destroy callback pops this page.
                        typingHandler.postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                final CleanProgressView progressView = CleanProgressView.create(context);
                                progressView.setIDestory(new CleanProgressView.DestroyCallback() {
                                    
                                    @Override
                                    public void onDestroy() {
                                        navigator.popPage(); 
                                    }
                                });
                                progressView.startClean(navigator);
                                navigator.showView(progressView, 272, false);
                                progressView.startScan(context, adapter.getItems(), false);
                            }
                        }, 10);
                        
                    }
                    // These stamps are written right away, before the delayed runnable runs, and
                    // they feed loadRunningProcesses. While the global last-clean time is within
                    // three minutes, a package stamped less than three minutes ago is left out of
                    // the next list.
                    long currentTime = System.currentTimeMillis();
                    for(AppInfo appInfo : adapter.getItems()){
                        LockerCleanData.getInstance(context).putLong(appInfo.packageName, currentTime);
                    }
                    LockerCleanData.getInstance(context).setLastCleanTime(currentTime);
                    // Reports fixed statistic ids, and one more id only when LockerManager's
                    // current page is 1.
                    StatReporter.reportTexts(397522, (String[])null, true);
                    StatReporter.reportTexts(397533, (String[])null, true);
                    if (LockerManager.getInstance().getCurrentPage() == 1) {
                        StatReporter.reportTexts(397578, (String[])null, true);
                    }
                }
            }
        });
    }

    public void setNavigation(LockerController navigationCallback) {
        navigator = navigationCallback;
    }

    /**
     * Queries processes on a new thread and builds a fresh list there, which replaces cleanItems
     * before handing off to the UI through message 100, so each page show starts from an empty list.
     */
    private void loadRunningProcesses() {
        new Thread(){
            
            @Override
            public void run() {
                List<RunningProcessEntity> runningProcesses = ProcessManager.getInstance(context).getRunningProcesses();
                ArrayList<AppInfo> items = new ArrayList<AppInfo>();
                long currentTime = System.currentTimeMillis();
                // The window is 3 * 60 * 1000 = 180000 ms. It is checked globally first, so
                // per-package lookups happen only right after a clean. For example, after a clean
                // at time t, a reload at t + 60000 skips every package stamped at t, while a
                // reload at t + 200000 lists them again.
                boolean isSpeedupRecently = currentTime - LockerCleanData.getInstance(context).getLastCleanTime() < 3 * 60 * 1000;
                for(RunningProcessEntity pkg : runningProcesses){
                    // Processes with an empty package name, or listed in CommonUtils' white list,
                    // are never shown.
                    if (!TextUtils.isEmpty(pkg.info.packageName) && (!CommonUtils.isInWhiteList(pkg.info.packageName))) {
                        if (isSpeedupRecently){
                            if (currentTime - LockerCleanData.getInstance(context).getLong(pkg.info.packageName, 0)< 3 * 60 * 1000) {
                                continue;
                            }
                        }
                        AppInfo info = new AppInfo();
                        info.packageName = pkg.info.packageName;
                        info.description = pkg.description;
                        info.label = AppLabelLoader.loadLabel(pkg.info.packageName, context);
                        info.memoryInfo = pkg.info.memoryInfo;
                        info.lastActiveTime = pkg.lastActiveTime;
                        info.memoryBytes = pkg.memoryBytes;
                        
                        // Apps on AppConfig's white list start unselected, and every other app
                        // starts selected.
                        if (AppConfig.getInstance().isWhiteListed(info.packageName)) {
                            info.selected = false;
                        } else {
                            info.selected = true;
                        }
                        items.add(info);
                    }
                }
                cleanItems = items;
                uiHandler.sendEmptyMessage(100);
            }
        }.start();
        
    }
    /**
     * Enables the button and makes its text white when any item in cleanItems is selected.
     * Otherwise it disables the button and greys the text. The loop stops at the first selected
     * item, and an empty list leaves the button disabled.
     */
    private void updateClearButton(){
        Iterator<AppInfo> iter = cleanItems.iterator();
        boolean hasCheckedItem = false;
        while(iter.hasNext()){
            AppInfo item = iter.next();
            if(item.selected){
                hasCheckedItem = true;
                break;
            }
        }
        clearButton.setEnabled(hasCheckedItem);
        if (hasCheckedItem) {
            clearButton.setTextColor(context.getResources().getColor(R2.Color2.white));
        }else{
            clearButton.setTextColor(context.getResources().getColor(R2.Color2.disable_btn));
        }
    }
    /**
     * Also writes the summary count from the adapter. The constructor calls this with a newly
     * created adapter, and message 100 later rewrites the count from cleanItems.
     */
    public void setAdapter(ItemSelectionAdapter adapter) {
        this.adapter = adapter;
        detailGrid.setAdapter(adapter);
        summaryView.setText(adapter.getCount() + " " + context.getResources().getString(R2.String.manual_tip));
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    @Override
    public void onDestroyed() {
    }

    /**
     * Reloads the process list every time the page is shown.
     */
    @Override
    public void onShown() {
        loadRunningProcesses();
    }

    @Override
    public void onHidden() {
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }
}
