/*
 * Decides whether to show something by drawing against a sample rate. Results are remembered per
 * sample key, so the same key keeps getting the same answer. Only the 100 most recently used keys
 * are kept.
 */
package com.bridera.locker;

import android.support.annotation.NonNull;

import com.mopub.common.Preconditions;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class ProbabilityGate {
    @NonNull
    private Random random;

    @NonNull
    private LinkedHashMap<String, Boolean> cache;

    public ProbabilityGate() {
        this(new Random());
    }


    public ProbabilityGate(@NonNull Random random) {
        this.random = random;
        // Access order is on, so get refreshes a key; the capacity of 135 at load 0.75 allows 101
        // entries before a resize, and the eldest entry is removed once size passes 100.
        this.cache = new LinkedHashMap<String, Boolean>(135, .75f, true) {
            @Override
            protected boolean removeEldestEntry(final Map.Entry<String, Boolean> eldest) {
                return size() > 100;
            }
        };
    }

    boolean shouldShow(@NonNull ResultData resultData) {
        Preconditions.checkNotNull(resultData);
        boolean show;
        String callback = resultData.getSampleKey();

        // With no sample key every call makes a fresh draw.
        if (callback == null) {
            // nextDouble lies in [0, 1), so a rate of 0.25 shows about a quarter of the time, a
            // rate of 0 or less never shows and a rate of 1 or more always shows.
            show = random.nextDouble() < resultData.getSampleRate();
        } else {
            Boolean cachedShow = cache.get(callback);
            if (cachedShow != null) {
                show = cachedShow;
            } else {
                show = random.nextDouble() < resultData.getSampleRate();
                cache.put(callback, show);
            }
        }

        return show;
    }
}
