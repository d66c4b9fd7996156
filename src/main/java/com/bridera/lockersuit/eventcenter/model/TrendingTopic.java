package com.bridera.lockersuit.eventcenter.model;

/**
 * One trending news topic: its title and the web search page that shows it.
 */
public class TrendingTopic {
    /**
     * Public fields that callers read and write directly.
     */
    public String title;
    public String webSearchUrl;

    public TrendingTopic(String title, String webSearchUrl) {
        this.title = title;
        this.webSearchUrl = webSearchUrl;
    }
}
