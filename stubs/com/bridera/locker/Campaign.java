package com.bridera.locker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Motive ad SDK's campaign: one ad with its texts, creatives and icon; opening its
 * tracking link opens that url.
 */
public class Campaign {
    public static class Creative {
        private final String url;

        public Creative(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String title;
    private final String content;
    private final List<Creative> creatives = new ArrayList<Creative>();
    private final String appIconSmall;
    private final String trackingLink;

    public Campaign(String title, String content, String creativeUrl, String appIconSmall, String trackingLink) {
        this.title = title;
        this.content = content;
        creatives.add(new Creative(creativeUrl));
        this.appIconSmall = appIconSmall;
        this.trackingLink = trackingLink;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<Creative> getCreatives() {
        return creatives;
    }

    public String getAppIconSmall() {
        return appIconSmall;
    }

    public void openTrackingLink(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(trackingLink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
