/*
 * Two news operations: fetchNews reports an int result through a callback, while getNews returns a
 * list directly.
 */
package com.bridera.locker;

import com.bridera.lockersuit.eventcenter.model.NewsModel;

import java.util.List;

public interface NewsDataSource {

    void fetchNews(String category, int count, boolean isUserManul, NewsFetchCallback l);

    List<NewsModel> getNews(String category, int count);

}
