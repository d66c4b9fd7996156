package com.bridera.locker;

import com.mopub.volley.toolbox.JsonObjectRequest;
import com.bridera.lockersuit.eventcenter.model.NewsModel;

import java.util.List;

/**
 * JSON request whose parsed result is a list of news items.
 */
public abstract class NewsRequestBase extends JsonRequestBase<List<NewsModel>> {

    public NewsRequestBase(int method) {
        super(method);
    }

    /**
     * Gives callers the underlying Volley request, for example to cancel it.
     */
    public JsonObjectRequest getRequest(){
        return request;
    }
}
