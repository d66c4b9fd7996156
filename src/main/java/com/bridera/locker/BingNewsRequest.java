/*
 * Fetches up to 20 of the day's news items from a news search endpoint and turns its JSON into
 * NewsModel objects. The request is a GET that sends an API key and a market header. The URL
 * starts from a fixed query and gets whatever category, market or count the base class holds.
 * parseResponse hands the JSON to parseNews, which builds one model per usable item.
 */
package com.bridera.locker;

import android.util.Log;

import com.mopub.volley.Request;
import com.mopub.volley.toolbox.JsonObjectRequest;
import com.bridera.lockersuit.eventcenter.model.BingNews;
import com.bridera.lockersuit.eventcenter.model.NewsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BingNewsRequest extends NewsRequestBase {

    @Override
    public List<NewsModel> parseResponse(JSONObject response) {
        return parseNews(response);
    }

    public BingNewsRequest() {
        super(Request.Method.GET);
    }


    @Override
    public JsonObjectRequest getRequest() {
        return request;
    }

    @Override
    protected Map<String, String> getHeaders2() {
        Map<String, String> headers = new HashMap<>();
        // The key comes from BingNews on every call, so a changed key applies to the next request.
        headers.put("Ocp-Apim-Subscription-Key", BingNews.getApiKey());
        headers.put("BingAPIs-Market", "en-US");
        return headers;
    }

    @Override
    protected String getUrl() {
        // appendQueryParameter adds rather than replaces, so a set market code becomes a second
        // mkt parameter after the fixed en-us.
        return ServerSetting.resolve(withQuery("https://api.cognitive.microsoft.com/bing/v5.0/news?mkt=en-us&freshness=Day"));
    }

    public List<NewsModel> parseNews(JSONObject jsonObject) {
        List<NewsModel> newsModels = new ArrayList<>();
        JSONArray newArray = jsonObject.optJSONArray("value");
        // Caps the list at 20; for example, 35 values give 20 items and 7 values give 7.
        int length = 20 < newArray.length() ? 20 : newArray.length();
        for (int i = 0; i < length; i++){
            // Each item has its own try, so a missing name, url, datePublished, provider or
            // category drops only that item and logs it.
            try {
                JSONObject item_json = newArray.getJSONObject(i);
                String title = item_json.getString("name");
                String url = item_json.getString("url");
                String time = item_json.getString("datePublished");
                // A missing image or thumbnail object leaves the image empty and keeps the item.
                JSONObject image_json = item_json.optJSONObject("image");
                JSONObject thumbnail_json = image_json == null ? null : image_json.optJSONObject("thumbnail");
                // optString returns an empty string when contentUrl is absent, so the image stays
                // empty rather than null.
                String image = thumbnail_json == null ? "" : thumbnail_json.optString("contentUrl");
                // Only the first provider's name is used.
                String provider = item_json.getJSONArray("provider").getJSONObject(0).getString("name");
                String category = item_json.getString("category");
                NewsModel newsItem = new NewsModel(title, time, image, url, provider, category);
                newsModels.add(newsItem);
            }catch (Exception e){
                Log.e("Volley", "extract json error");
            }
        }
        return newsModels;
    }
}
