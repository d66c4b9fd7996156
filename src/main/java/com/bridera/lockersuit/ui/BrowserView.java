/*
 * A RelativeLayout that wraps a WebView with back, close and refresh buttons, a progress bar and a
 * retry layout, and reports how long it was shown. The constructor inflates the layout, binds the
 * buttons, then installs its own WebViewClient and WebChromeClient. A new navigation animates the
 * bar to 20, and WebView progress 0–100 is then mapped onto 20–100. A load error that arrives
 * before the bar reaches 75 swaps the content for the retry layout; tapping it, or refresh,
 * reloads the page. As a PageLifecycle, onShown records a start time that onDestroyed uses for the
 * StatReporter call.
 */
package com.bridera.lockersuit.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bridera.locker.AppLog;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.utils.StatReporter;

public class BrowserView extends RelativeLayout implements View.OnClickListener, PageLifecycle {
    private RelativeLayout contentLayout;
    private RelativeLayout syncLayout;
    private ImageView backButton;
    private ImageView closeButton;
    private ImageView refreshButton;
    private WebView webView;

    /**
     * When set, shouldOverrideUrlLoading hands each navigation to this client and returns its
     * answer, instead of loading the URL here and starting the progress animation.
     */
    private WebViewClient userWebViewClient;
    private WebChromeClient userWebChromeClient;

    private ProgressBar progressBar;
    private String currentUrl = null;
    private WebSettings webSettings;
    /**
     * Set by onReceivedError and cleared on the next overridden navigation; while it is true,
     * onProgressChanged stops advancing loadProgress.
     */
    private boolean loadError = false;
    /**
     * Only one animator is kept; animateProgress cancels it before creating the next, so two
     * animations never drive the bar at once.
     */
    private ObjectAnimator progressAnimator = null;

    /**
     * Last progress on the 20–100 scale. It decides whether the bar animates or jumps, and whether
     * an error shows the retry layout.
     */
    private int loadProgress;

    private long startTime;
    private boolean needReportGeneralTime;
    private String reportFuncType;

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BrowserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below can reach them.
        LayoutInflater.from(context).inflate(R2.Layout.base_webview_layout, this, true);
        contentLayout = (RelativeLayout) findViewById(R2.Id.base_webview_layout);
        syncLayout = (RelativeLayout) findViewById(R2.Id.base_webview_sync_layout);
        syncLayout.setOnClickListener(this);
        webView = (WebView) findViewById(R2.Id.base_webview_webview);
        this.setBackgroundColor(Color.WHITE);
        // Focus is requested so this view receives key events, which dispatchKeyEvent needs to
        // catch the back key.
        requestFocusFromTouch();
        requestFocus();
        setFocusable(true);
        setFocusableInTouchMode(true);
        bindViews();
        setupWebView();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R2.Id.base_webview_back);
        closeButton = (ImageView) findViewById(R2.Id.base_webview_close);
        refreshButton = (ImageView) findViewById(R2.Id.base_webview_refresh);
        progressBar = (ProgressBar) findViewById(R2.Id.base_webview_progress_bar);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R2.Id.base_webview_back) {
            handleBack(false);
        } else if (id == R2.Id.base_webview_close) {
            handleBack(true);
        } else if (id == R2.Id.base_webview_refresh) {
            // 模拟点击效果
            syncLayout.performClick();
        } else if (id == R2.Id.base_webview_sync_layout) {
            // Resets the bar to 0, animates it to 20, shows the content again and reloads the
            // current page.
            loadProgress = 20;
            progressBar.setProgress(0);
            animateProgress(loadProgress).start();
            contentLayout.setVisibility(View.VISIBLE);
            syncLayout.setVisibility(View.GONE);
            webView.reload();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppLog.error(event.toString());
        // Only ACTION_UP of back is consumed and turned into a history step; ACTION_DOWN and other
        // keys go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // 监听back事件
            handleBack(false);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * @param directQuit isClose
     */
    public void handleBack(boolean directQuit) {
        // With directQuit false the WebView steps back through its history, and the page is popped
        // only when there is nothing left to go back to; close passes true and always pops.
        if (webView.canGoBack() && !directQuit) {
            webView.goBack();
        } else {
            LockerManager.getInstance().popPage();
        }
    }

    /**
     * Returns the animator without starting it; callers call start(). With a single value, ofInt
     * animates from the bar's current progress to the target over 500 ms.
     */
    private ObjectAnimator animateProgress(int progress) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progress);
        progressAnimator.setDuration(500);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        return progressAnimator;
    }

    private void setupWebView() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadError = false;
                AppLog.error(url);
                currentUrl = url;
                // Without a delegate, the URL loads in this same WebView and true is returned, so
                // the system does not open it elsewhere.
                if (userWebViewClient != null) {
                    return userWebViewClient.shouldOverrideUrlLoading(view, url);
                } else {
                    view.loadUrl(url);
                    loadProgress = 20;
                    progressBar.setProgress(0);
                    animateProgress(loadProgress).start();
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadError = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
                AppLog.error("onReceivedError: " + loadProgress);
                // 5 * 15 is 75, which on the 20–100 scale is WebView progress of about 69. Only an
                // error before that point replaces the page with the retry layout; a later error
                // leaves the partly loaded page in place.
                if (loadProgress < 5 * 15) {
                    view.stopLoading();
                    view.clearView();
                    contentLayout.setVisibility(View.GONE);
                    syncLayout.setVisibility(View.VISIBLE);
                }
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Maps 0–100 onto 20–100 with truncation: newProgress 50 gives 60, 1 gives 20, and
                // 100 gives 100.
                int progress = (int) (20 + newProgress * 0.8f);
                // At 100 the bar is hidden. A later load below 100 makes it visible again.
                if (progress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (progressBar.getVisibility() == View.INVISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    // The bar animates only forward. When a new load reports a lower value, the
                    // bar jumps to it directly.
                    if (loadProgress < progress) {
                        animateProgress(progress).start();
                    } else {
                        progressBar.setProgress(progress);
                    }
                }
                //progress 20~100
                AppLog.info("Process", "Last: " + loadProgress + "  now: " + progress + "  newProgress: " + newProgress);
                if (!loadError) {
                    loadProgress = progress;
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Starts no progress animation; the bar follows onProgressChanged from here on.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
        currentUrl = url;
    }

    /**
     * 添加WebViewClient
     */
    public void setWebViewClient(WebViewClient client) {
        this.userWebViewClient = client;
    }

    /**
     * 添加WebChromeClient
     */
    public void setWebChromeClient(WebChromeClient client) {
        this.userWebChromeClient = client;
    }

    /**
     * 获取WebView的Setting
     */
    public WebSettings getWebviewSettings() {
        return webSettings;
    }

    public boolean isNeedReportGeneralTime() {
        return needReportGeneralTime;
    }

    public void setNeedReportGeneralTime(boolean needReportGeneralTime) {
        this.needReportGeneralTime = needReportGeneralTime;
    }

    public String getReportFuncType() {
        return reportFuncType;
    }

    public void setReportFuncType(String reportFuncType) {
        this.reportFuncType = reportFuncType;
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onShown() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroyed() {
        // startTime is 0 if onShown never ran. The report sends the start time in ms, the end time
        // in ms and the function type as strings.
        if (isNeedReportGeneralTime()) {
            AppLog.error("统计使用时长: " + (getReportFuncType() + "-" + (System.currentTimeMillis() - startTime)));
            String[] strDisplayTime = {startTime + "", System.currentTimeMillis() + "", getReportFuncType()};
            StatReporter.reportTexts(397559, strDisplayTime, true);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
