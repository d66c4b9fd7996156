/*
 * Source of a list of news models.
 */
package com.bridera.locker;

import com.bridera.lockersuit.eventcenter.model.NewsModel;

import java.util.List;

public interface NewsSource {
    List<NewsModel> fetchNews();
}
