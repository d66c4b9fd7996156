package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the MoPub SDK's NativeImageHelper: fetches ad images by url into a cache, and shows
 * them in image views.
 */
public class NativeImageHelper {
    public interface ImageListener {
        void onImagesCached();

        void onImagesFailedToCache(NativeErrorCode errorCode);
    }

    private static final Map<String, Bitmap> cache = new ConcurrentHashMap<String, Bitmap>();

    /**
     * Fetches on the calling thread and calls the listener before returning, where the SDK fetches
     * in the background.
     */
    public static void preCacheImages(Context context, List<String> urls, ImageListener listener) {
        for (String url : urls) {
            if (fetch(url) == null) {
                listener.onImagesFailedToCache(NativeErrorCode.IMAGE_DOWNLOAD_FAILURE);
                return;
            }
        }
        listener.onImagesCached();
    }

    /** The image at url, fetched once; null when it cannot be had. */
    static Bitmap fetch(String url) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = cache.get(url);
        if (bitmap == null) {
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /** Shows the image at url in the view; returns false when it cannot be had. */
    static boolean show(String url, ImageView view) {
        Bitmap bitmap = fetch(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        return bitmap != null;
    }
}
