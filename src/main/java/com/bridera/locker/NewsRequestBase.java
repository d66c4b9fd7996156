package com.bridera.locker;

import android.net.Uri;
import android.text.TextUtils;

import com.mopub.volley.toolbox.JsonObjectRequest;
import com.bridera.lockersuit.eventcenter.model.NewsModel;

import java.util.List;

/**
 * JSON request whose parsed result is a list of news items; a category, market and count, when
 * set, narrow the next request.
 */
public abstract class NewsRequestBase extends NetworkRequest<List<NewsModel>> {
    private String category;
    private String marketCode;
    private int count;

    public NewsRequestBase(int method) {
        super(method);
    }

    /**
     * Gives callers the underlying Volley request, for example to cancel it.
     */
    public JsonObjectRequest getRequest(){
        return request;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Adds the category, market and count that were set to the query of url.
     */
    protected String withQuery(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(category)) {
            builder.appendQueryParameter("category", category);
        }
        if (!TextUtils.isEmpty(marketCode)) {
            builder.appendQueryParameter("mkt", marketCode);
        }
        if (count > 0) {
            builder.appendQueryParameter("count", String.valueOf(count));
        }
        return builder.build().toString();
    }
}
