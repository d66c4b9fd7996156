package com.bridera.locker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the AppLovin SDK's native ad: its texts and images, its impression count, and its
 * click, which opens its click url.
 */
public class NativeAd {
    public static class Text {
        public final String text;

        public Text(String text) {
            this.text = text;
        }
    }

    public static class Image {
        public final String url;

        public Image(String url) {
            this.url = url;
        }
    }

    public Text headline;
    public Text main;
    public Text cta;
    public Image image;
    public Image icon;
    public String clickUrl;
    public int impressions;

    public void trackImpression() {
        impressions++;
    }

    public void openAd(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
