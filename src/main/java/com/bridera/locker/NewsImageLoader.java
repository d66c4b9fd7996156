package com.bridera.locker;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader;

/**
 * Loads news thumbnails over HTTP through the Volley queue and keeps the latest ones in memory.
 * Must be called on the main thread.
 */
public class NewsImageLoader {
    private static NewsImageLoader instance;
    private ImageLoader imageLoader;

    public static synchronized NewsImageLoader getInstance() {
        if (instance == null) {
            instance = new NewsImageLoader();
        }
        return instance;
    }

    /**
     * Shows loadingRes at once, then the image, or errorRes when it can't be had. A view whose tag
     * names another URL by then (a recycled list row) is left alone.
     */
    public void displayImage(final ImageView view, final String url, int loadingRes, final int errorRes) {
        if (imageLoader == null) {
            // Made once with the loader, so every later call shares it. sizeOf is not overridden,
            // so 40 counts bitmaps, not bytes.
            final LruCache<String, Bitmap> cache = new LruCache<>(40);
            imageLoader = new ImageLoader(VolleyManager.getRequestQueue(view.getContext()), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String key) {
                    return cache.get(key);
                }

                @Override
                public void putBitmap(String key, Bitmap bitmap) {
                    cache.put(key, bitmap);
                }
            });
        }
        // Set before get, because a cached bitmap is delivered inside get and would otherwise be
        // covered by the placeholder.
        view.setImageResource(loadingRes);
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley first answers with a null bitmap when the image is not cached; that
                // answer keeps the placeholder.
                if (response.getBitmap() != null && wanted()) {
                    view.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (wanted()) {
                    view.setImageResource(errorRes);
                }
            }

            private boolean wanted() {
                // An untagged view takes any answer.
                return view.getTag() == null || url.equals(view.getTag());
            }
        });
    }
}
