package com.bridera.lockersuit.eventcenter.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item as the news server gives it and the news table stores it. It is handed from the
 * background process to the UI in a Bundle, hence Parcelable.
 */
public class NewsModel implements Parcelable {
    private String title;
    private String publishTime;
    private String imageUrl;
    private String url;
    private String provider;
    private String category;

    public NewsModel(String title, String publishTime, String imageUrl, String url, String provider, String category) {
        this.title = title;
        this.publishTime = publishTime;
        this.imageUrl = imageUrl;
        this.url = url;
        this.provider = provider;
        this.category = category;
    }

    protected NewsModel(Parcel in) {
        // Reads in the order writeToParcel writes: title, time, image, url, provider, category.
        // Both sides must change together.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * A news item is known by its page address, which is what a click on it opens.
     */
    public String getNewsId() {
        return url;
    }

    /**
     * The columns of the news table; the id column is left to the database.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // Keys are the news table's columns. The title goes into name and imageUrl into image, and
        // every value is stored as the same text. The url must hold the page address, because
        // getNewsId uses it to tell items apart.
        values.put("time", publishTime);
        values.put("name", title);
        values.put("image", imageUrl);
        values.put("url", url);
        values.put("provider", provider);
        values.put("category", category);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in NewsModel(Parcel).
        dest.writeString(title);
        dest.writeString(publishTime);
        dest.writeString(imageUrl);
        dest.writeString(url);
        dest.writeString(provider);
        dest.writeString(category);
    }

    public static final Creator<NewsModel> CREATOR = new Creator<NewsModel>() {
        @Override
        public NewsModel createFromParcel(Parcel in) {
            return new NewsModel(in);
        }

        @Override
        public NewsModel[] newArray(int size) {
            return new NewsModel[size];
        }
    };
}
