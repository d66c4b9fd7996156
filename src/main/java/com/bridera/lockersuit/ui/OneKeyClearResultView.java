/*
 * Shows the outcome of a one-key clean: a header with the freed-memory amount, a collapsible grid
 * of icons for the cleaned apps, and a slot for a native ad. Construction inflates the layout,
 * builds an ad controller and binds the views. A caller then either calls release() to request a
 * fresh ad or attachAd() to reuse one that is already loaded, and calls setData() to fill in the
 * results. Ads from either path reach the ad frame through the one shared callback. On destruction
 * the controller is either handed back to the shared ad pool or destroyed, and the references are
 * dropped.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridera.locker.NativeAdInfo;
import com.bridera.lockersuit.CleanItem;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.mainpage.AdCloseReason;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.utils.AdConfigUtils;
import com.bridera.lockersuit.utils.StatReporter;

import java.util.List;
import java.util.Locale;

public class OneKeyClearResultView extends LinearLayout implements PageLifecycle {

    private ImageView backButton;
    private ImageView resultPic;
    private TextView mainTip;
    private TextView summaryText;
    private LinearLayout iconTitleLayout;
    private LinearLayout iconLayout;
    private ImageView arrowButton;
    private GridLinearLayout iconContainer;
    private FrameLayout adLayout;

    private List<CleanItem> cleanItems;
    /**
     * Sum of the memory sizes of the killed processes, as passed to setData. It is formatted into
     * the main tip only when items are shown.
     */
    private long releaseSize;
    /**
     * Whether the icon grid is expanded. The arrow click flips it and showItems sets it to true.
     */
    private boolean expanded;
    /**
     * Created in the constructor and possibly swapped out by attachAd. onDestroyed hands it off
     * and then clears it.
     */
    private NativeAdController adHolder;

    public OneKeyClearResultView(Context context) {
        this(context, null);
    }

    public OneKeyClearResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneKeyClearResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated into this view before bindViews, because findViewById only
        // finds inflated children.
        LayoutInflater.from(context).inflate(R.layout.one_key_clear_result_layout, this);
        // Builds the controller with adListener, which is already set because field initializers
        // run before the constructor body. The request itself is made by release().
        loadAd();
        bindViews();
        StatReporter.reportText(397539,null,false);
    }

    private void bindViews() {
        backButton =(ImageView) findViewById(R.id.one_key_clear_result_back);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LockerManager.getInstance().goBack();
            }
        });

        resultPic =(ImageView) findViewById(R.id.one_key_clear_result_pic);

        mainTip = (TextView) findViewById(R.id.one_key_clear_result_main_tip);

        summaryText = (TextView) findViewById(R.id.one_key_clear_result_summary);

        iconTitleLayout = (LinearLayout) findViewById(R.id.one_key_clear_result_icon_title);

        iconLayout = (LinearLayout) findViewById(R.id.one_key_clear_result_icon_layout);

        arrowButton = (ImageView) findViewById(R.id.one_key_clear_result_arrow);

        arrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the grid state and swaps the arrow drawable to match the new state.
                if (expanded) {
                    expanded = false;
                    iconContainer.collapse();
                    arrowButton.setImageResource(R2.Drawable2.ic_keyboard_arrow_up_white_24dp);
                } else {
                    expanded = true;
                    iconContainer.expand();
                    arrowButton.setImageResource(R2.Drawable2.ic_keyboard_arrow_down_white_24dp);
                }
            }
        });

        // The container is looked up after the arrow listener is set. This works because the
        // listener reads the field only when clicked.
        iconContainer = (GridLinearLayout) findViewById(R.id.one_key_clear_result_icon_container);

        adLayout = (FrameLayout) findViewById(R.id.one_key_clear_ad_layout);
    }

    private void loadAd() {
        adHolder = new NativeAdController(getContext(),
                AdConfigUtils.getAdConfig(getContext()),
                GlobalConfig.getMopubAdUnit(getContext()).placementId,
                "Boost",
                R2.layout.popub_ad_view_item, adListener);
    }

    /**
     * Shared by both ad paths: the controller built in loadAd and any pooled controller passed to
     * attachAd both get this callback.
     */
    private NativeAdController.NativeAdCallback adListener = new NativeAdController.NativeAdCallback() {
        @Override
        public void onAdRendered(NativeAdInfo adInfo, View adView) {
            // The ad fills the frame's width, and its height is taken from adInfo.getRank().
            adView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, adInfo.getRank()));
            adLayout.addView(adView);
        }

        @Override
        public void onAdClicked() {
            // A click on the ad closes the locker through the controller, with reason AD_CLICKED.
            LockerManager.getInstance().getController().close(AdCloseReason.AD_CLICKED);
        }
    };

    /**
     * Requests a new ad on the current controller. The result arrives through onAdRendered.
     */
    public void release() {
        adHolder.requestAd();
    }

    /**
     * Reuses a controller that is already loaded. It is rebound to this page's callback and
     * rendered here without a new request. Its view is first removed from any earlier parent,
     * since a view can have only one parent and addView would otherwise throw. Note that
     * removeAllViews clears every child of that old parent.
     */
    public void attachAd(NativeAdController ad) {
        this.adHolder = ad;
        this.adHolder.setListener(adListener);
        ViewGroup parent = (ViewGroup)ad.adView.getParent();
        if( parent != null)
        {
            parent.removeAllViews();
        }
        adListener.onAdRendered(ad.adData,this.adHolder.adView);
        StatReporter.reportText(397591,null,false);
    }

    /**
     * Stores the results. The items section is shown only for a non-empty list, so with null or
     * empty input the summary text stays visible.
     */
    public void setData(List<CleanItem> cleanItems, long releaseSize) {
        this.cleanItems = cleanItems;
        this.releaseSize = releaseSize;
        if (cleanItems != null && cleanItems.size() > 0) {
            showItems();
        }
    }

    private void showItems() {
        summaryText.setVisibility(View.GONE);
        iconTitleLayout.setVisibility(View.VISIBLE);
        iconLayout.setVisibility(View.VISIBLE);
        // Fills the release_memory_size template with releaseSize, using the device locale.
        mainTip.setText(String.format(Locale.getDefault(), getResources().getString(R.string.release_memory_size), releaseSize));
        for (CleanItem item : cleanItems) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.icon);
            iconContainer.addItem(icon);
        }
        // The arrow appears only when there are more items than the container's column number. For
        // example, 6 items with 4 columns show it, while 4 items hide it.
        arrowButton.setVisibility(cleanItems.size() > iconContainer.getColumnNumber()?View.VISIBLE:View.GONE);
        // Starts in the expanded state, matching expanded = true.
        iconContainer.expand();
        expanded = true;
        invalidate();
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onDestroyed() {
        // An ad loaded for another placement goes back to the pool for reuse
        if(adHolder.adData != null && !GlobalConfig.getMopubAdUnit(this.getContext()).placementId.equals(adHolder.adData.getPlacementId()))
        {
            LockerManager.getInstance().getAdPool().recycle(adHolder);
        }else {
            // An ad with no data, or one loaded for this page's own placement, is destroyed
            // instead of pooled.
            adHolder.destroy();
        }
        // Dropping the reference leaves a recycled controller owned by the pool alone.
        adHolder = null;
        cleanItems = null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
