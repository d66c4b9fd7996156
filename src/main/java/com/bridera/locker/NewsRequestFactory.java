/*
 * Maps a source name to a news request. "bing" gives a BingNewsRequest, and any other name gives
 * null, assigned through a raw type.
 */
package com.bridera.locker;

import com.bridera.lockersuit.eventcenter.model.NewsModel;

import java.util.List;

public class NewsRequestFactory {

    public static NetworkRequest<List<NewsModel>> create(String source) {
        NetworkRequest request = null;
        // Switching on a String throws NullPointerException when source is null.
        switch (source) {
            case "bing":
                request = new BingNewsRequest();
                break;

            default:
                break;
        }
        return request;
    }
}
