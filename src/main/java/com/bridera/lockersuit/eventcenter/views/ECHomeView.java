/*
 * Builds the event-center home screen: a card list plus a search box whose icon turns the typed
 * text, or failing that the hint, into a SearchEvent on the default EventBus. Tapping the box
 * itself opens an ECSearchView through LockerManager. The view receives HintEvent only while
 * attached to a window, since it registers on attach and unregisters on detach, and uses it to
 * blank or restore the hint.
 */
package com.bridera.lockersuit.eventcenter.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridera.locker.AppLog;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.model.ECItem;
import com.bridera.lockersuit.eventcenter.model.KeywordUtil;
import com.bridera.lockersuit.eventcenter.model.event.HintEvent;
import com.bridera.lockersuit.eventcenter.model.event.SearchEvent;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.StatReporter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ECHomeView extends RelativeLayout {
    private ECHomeRecyclerView recyclerView;
    private ImageView searchIcon;
    private EditText searchBox;
    private SharedPreferences prefs;
    private String defaultHint;
    private String pendingKeyword;

    public ECHomeView(Context context) {
        this(context, null);
    }

    public ECHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = null;
        searchIcon = null;
        searchBox = null;
        prefs = null;
        pendingKeyword = null;
        // This is the same preferences file that EventCenterView reads card states and order from.
        prefs = context.getSharedPreferences("locker_ec.xml", Context.MODE_PRIVATE);
        LayoutInflater.from(context).inflate(R.layout.ec_home_layout, this, true);
        recyclerView = (ECHomeRecyclerView) findViewById(R.id.ec_home_recycler_view);
        searchBox = (EditText) findViewById(R.id.ec_search_box_edit_text);
        searchIcon = (ImageView) findViewById(R.id.ec_search_box_icon);
        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases: typed text is searched with report type "4"; an empty box
                // with a hint searches the hint with type "3"; an empty box with no hint behaves
                // like tapping the box and opens the search page.
                if (!TextUtils.isEmpty(searchBox.getText())) {
                    SearchEvent event = new SearchEvent(
                            KeywordUtil.buildSearchUrl(searchBox.getText().toString()));
                    event.setNeedReportGeneralTime(true);
                    event.setReportFuncType("4");
                    EventBus.getDefault().post(event);
                } else if (!TextUtils.isEmpty(searchBox.getHint())) {
                    // empty input: search for the hint text instead
                    StatReporter
                            .reportText(397550, null, false);
                    // A non-empty pendingKeyword is posted as the query unchanged; only the hint
                    // goes through KeywordUtil.buildSearchUrl.
                    String keyword = TextUtils.isEmpty(pendingKeyword) ?
                            KeywordUtil.buildSearchUrl(searchBox.getHint().toString()) : pendingKeyword;
                    SearchEvent event = new SearchEvent(keyword);
                    event.setNeedReportGeneralTime(true);
                    event.setReportFuncType("3");
                    EventBus.getDefault().post(event);
                } else {
                    // This runs the box's own click listener, registered below; both listeners
                    // exist by the time any click arrives, because clicks come after the
                    // constructor returns.
                    searchBox.performClick();
                }
            }
        });
        searchBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LockerManager.getInstance().showView(new ECSearchView(getContext()),
                        257, false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HintEvent event) {
        try {
            // hideHint clears the hint, which also makes an empty-box icon tap fall through to
            // opening the search page; otherwise defaultHint is restored, and a null defaultHint
            // shows as no hint.
            if (event.hideHint)
                searchBox.setHint("");
            else
                searchBox.setHint(defaultHint == null ? "" : defaultHint);
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window so the bus stops delivering to this view once it is
        // detached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setData(List<ECItem> infos) {
        recyclerView.setDatas(infos);
    }
}
