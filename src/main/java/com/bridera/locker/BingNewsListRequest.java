package com.bridera.locker;

import com.bridera.lockersuit.eventcenter.model.BingNews;
import com.bridera.lockersuit.eventcenter.model.TrendingTopic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the news service for the trending topics of the device's market.
 */
public class BingNewsListRequest extends NewsListRequest {

    @Override
    protected String getUrl() {
        return BingNews.buildTrendingUrl(10);
    }

    /**
     * A response without "value" gives an empty list.
     */
    @Override
    public List<TrendingTopic> parseResponse(JSONObject response) {
        List<TrendingTopic> topics = new ArrayList<>();
        JSONArray values = response.optJSONArray("value");
        // The null check sits in the loop condition, so a missing array runs no rounds.
        for (int i = 0; values != null && i < values.length(); i++) {
            JSONObject topic = values.optJSONObject(i);
            // A missing name or url gives an empty string, as optString does.
            topics.add(new TrendingTopic(topic.optString("name"), topic.optString("webSearchUrl")));
        }
        return topics;
    }
}
