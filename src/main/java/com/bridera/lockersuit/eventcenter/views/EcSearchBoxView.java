/*
 * Full-screen search input shown as a page over the locker. The constructor inflates the layout,
 * applies the current locker background and focuses the text field. It also posts
 * ShowKeyboardEvent, and the search icon and the keyboard's search action open a search URL
 * through OpenUrlEvent. Back-key release or a touch release that reaches this container hides the
 * keyboard and pops the page. Keyboard work is done by whichever EventBus subscriber handles the
 * keyboard events.
 */
package com.bridera.lockersuit.eventcenter.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridera.locker.AppLogger;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.model.EcEvents;
import com.bridera.lockersuit.eventcenter.model.BingNews;
import com.bridera.lockersuit.ui.component.ToastUtil;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.StatReporter;

import org.greenrobot.eventbus.EventBus;

public class EcSearchBoxView extends RelativeLayout {
    private ImageView searchIcon = null;
    private EditText searchBox = null;


    public EcSearchBoxView(Context context) {
        this(context, null);
    }

    public EcSearchBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcSearchBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.seach_box_view_layout, this, true);
        try {
            // If the theme background can't be read, the failure is logged and the view keeps its
            // layout default.
            setBackgroundDrawable(LockerManager.getInstance().getThemeManager().getCurrentLockerBg());
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        searchBox = findViewById(R.id.ec_search_box_edit_text);
        searchIcon = findViewById(R.id.ec_search_box_icon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast; no URL is opened.
                if (TextUtils.isEmpty(searchBox.getText())) {
                    ToastUtil.show(getContext(), R.string.pls_type_search_key, Toast.LENGTH_SHORT);
                } else {
                    EventBus.getDefault().post(new EcEvents.HideKeyboardEvent(searchBox));

                    // Show type 257 matches the value EcSearchHeaderView uses when it opens this
                    // page.
                    EcEvents.OpenUrlEvent openSearchBox = new EcEvents.OpenUrlEvent(BingNews.buildSearchUrl(searchBox.getText().toString()), 257);
                    openSearchBox.setNeedReportGeneralTime(true);
                    openSearchBox.setReportFuncType("4");
                    EventBus.getDefault().post(openSearchBox);

                    StatReporter.reportText(397549, null, false);
                }
            }
        });

        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes are broadcast so EcSearchHeaderView can clear or restore its
                // trending hint.
                EventBus.getDefault().post(new EcEvents.SearchFocusEvent(hasFocus));
            }
        });

        searchBox.setFocusable(true);
        searchBox.setFocusableInTouchMode(true);
        searchBox.requestFocus();
        searchBox.requestFocusFromTouch();

        // This is posted from the constructor, so the keyboard request goes out before this view
        // is attached.
        EventBus.getDefault().post(new EcEvents.ShowKeyboardEvent());

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    EventBus.getDefault().post(new EcEvents.HideKeyboardEvent(searchBox));
                    // This reuses the icon's click handler, so an empty query still just shows the
                    // toast.
                    searchIcon.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        setClickable(true);
    }

    /**
     * Intercepting back before the IME lets a single back release both close the keyboard and pop
     * this page; that case returns true to consume it. Back key-down and all other keys go to the
     * normal pre-IME dispatch.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean result = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            EventBus.getDefault().post(new EcEvents.HideKeyboardEvent(searchBox));
            LockerManager.getInstance().getPageManager().popPage();
        } else {
            result = super.dispatchKeyEventPreIme(event);
        }
        return result;

    }

    @Override
    protected void onDetachedFromWindow() {
        // Hides the keyboard whenever the page is removed, whatever the reason.
        EventBus.getDefault().post(new EcEvents.HideKeyboardEvent(searchBox));
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because the view is clickable it receives the full touch stream for touches its children
        // don't consume. The release closes the page, and the event still goes to the default
        // handling.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(new EcEvents.HideKeyboardEvent(searchBox));
            LockerManager.getInstance().getPageManager().popPage();
        }
        return super.onTouchEvent(event);
    }
}
