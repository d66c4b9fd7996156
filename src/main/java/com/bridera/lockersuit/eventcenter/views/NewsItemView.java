/*
 * Shows one news entry as an image, a title and a "provider - time" line, with a tip view for when
 * there is no news. The int constructor inflates the card preview layout for 0 and the multi-news
 * list layout for any other value. The attribute constructors always use the preview layout and
 * leave layoutType at 0. setNewsItem fills in the content, setLoadingVisible blanks the texts and
 * paints placeholder backgrounds, and setTipVisible and setNewsVisible switch between the tip and
 * the content.
 */
package com.bridera.lockersuit.eventcenter.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridera.locker.NewsImageLoader;
import com.bridera.locker.NewsTimeFormatter;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.model.NewsModel;

public class NewsItemView extends RelativeLayout {
    private ImageView image;
    private TextView titleView;
    private TextView sourceView;
    private TextView tipView;
    private RelativeLayout contentLayout;
    /**
     * 0 selects the preview styling; setLoadingVisible styles only 0 and 1, although any non-zero
     * value inflates the list layout.
     */
    private int layoutType;

    public NewsItemView(Context context) {
        this(context, null);
    }

    public NewsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.news_preview_item_layout, this);
        bindViews();
    }

    public NewsItemView(Context context, int whichLayout) {
        super(context, null, 0);

        layoutType = whichLayout;
        if (whichLayout == 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            layoutInflater.inflate(R.layout.news_preview_item_layout, this);
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            layoutInflater.inflate(R.layout.multiple_news_item_layout, this);
        }
        bindViews();
    }

    /**
     * Both layouts are looked up through the same ids, so the rest of the class works with either
     * one.
     */
    private void bindViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.news_layout);
        image = (ImageView) findViewById(R.id.news_item_image);
        titleView = (TextView) findViewById(R.id.news_item_name);
        sourceView = (TextView) findViewById(R.id.news_item_provider_time);
        tipView = (TextView) findViewById(R.id.none_news_tip);
    }

    /**
     * Clears the loading backgrounds set by setLoadingVisible by making the texts and image
     * transparent, and shows text such as the provider, " - ", then the formatted publish time.
     */
    public void setNewsItem(NewsModel newsModel) {
        titleView.setText(newsModel.getTitle());
        titleView.setBackgroundColor(Color.TRANSPARENT);
        sourceView.setText(newsModel.getProvider() + " - " + NewsTimeFormatter.formatTime(getContext(), newsModel.getPublishTime()));
        sourceView.setBackgroundColor(Color.TRANSPARENT);
        int drawableID;
        if (layoutType == 0)
            drawableID = R.drawable.ec_news_card_default_img;
        else
            drawableID = R.drawable.ec_news_list_default_img;

        // The default image for this layout type is passed as both drawable arguments of the
        // loader.
        NewsImageLoader.getInstance().displayImage(image, newsModel.getImageUrl(), drawableID, drawableID);
        image.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Hides the whole content block; setNewsVisible reverses this.
     */
    public void setTipVisible() {
        tipView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Blanks both texts and gives them and the image the loading look for the current layout type;
     * setNewsItem later clears these backgrounds.
     */
    public void setLoadingVisible() {
        titleView.setText("");
        sourceView.setText("");
        if (layoutType == 0) {
            //如果为预览卡片加载中样式
            titleView.setBackgroundColor(getResources().getColor(R.color.news_preview_item_loading_text_bg_color));
            sourceView.setBackgroundColor(getResources().getColor(R.color.news_preview_item_loading_text_bg_color));
            image.setBackgroundDrawable(getResources().getDrawable(R.drawable.ec_news_card_default_img));
        } else if (layoutType == 1) {
            //如果为多新闻页加载中样式
            titleView.setBackgroundColor(getResources().getColor(R.color.news_multi_item_loading_text_bg_color));
            sourceView.setBackgroundColor(getResources().getColor(R.color.news_multi_item_loading_text_bg_color));
            image.setBackgroundDrawable(getResources().getDrawable(R.drawable.ec_news_list_default_img));
        }
    }

    public void setNewsVisible() {
        contentLayout.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
    }
}
