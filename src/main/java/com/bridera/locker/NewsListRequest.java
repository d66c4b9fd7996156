/*
 * Fixes the HTTP method to GET for requests that parse into TrendingTopic lists.
 */
package com.bridera.locker;

import com.mopub.volley.Request.Method;
import com.bridera.lockersuit.eventcenter.model.TrendingTopic;

import java.util.List;

public abstract class NewsListRequest extends NetworkRequest<List<TrendingTopic>> {

    public NewsListRequest() {
        super(Method.GET);
    }
}
