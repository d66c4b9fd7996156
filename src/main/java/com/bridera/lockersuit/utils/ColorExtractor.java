/*
 * Picks a representative colour from a bitmap by counting exact pixel values in a 120×120 copy and
 * taking the most frequent one. A chromatic colour is preferred over near-white or near-black when
 * it is common enough. The constructor does all the work, so getDominantColor only returns the
 * stored result. A HashMap-based histogram collects the counts, and a small comparable pair type
 * orders them by frequency.
 */
package com.bridera.lockersuit.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ColorExtractor {
    private static final String TAG = ColorExtractor.class.getSimpleName();
    private final Bitmap scaledBitmap;
    private final double minRatio = 0.01;
    private final double dominantRatio = 0.3;
    private final float lowRatio = 0.15f;
    private int dominantColor;
    private Integer cachedColorA;
    private Integer cachedColorB;
    private Integer cachedColorC;

    public ColorExtractor(final Bitmap bitmap) {
        this.cachedColorA = null;
        this.cachedColorB = null;
        this.cachedColorC = null;
        // Scaling without filtering keeps source pixel values instead of blending new ones. The
        // histogram therefore sees real colours, at most 14400 samples.
        this.scaledBitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
        this.updateDominantColor();
    }

    private void updateDominantColor() {
        this.dominantColor = this.computeDominantColor();
    }

    private int computeDominantColor() {
        final int height = this.scaledBitmap.getHeight();
        final int width = this.scaledBitmap.getWidth();
        final ColorHistogram<Integer> histogram = new ColorHistogram<Integer>();
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                final int pixel = this.scaledBitmap.getPixel(x, y);
                histogram.increment(pixel);
            }
        }
        final List<ColorCount> allColors = new ArrayList<ColorCount>();
        // With the 120-pixel height this threshold is (int) 1.2 = 1, so every colour that occurs
        // is kept.
        final int numColors = (int) (height * 0.01);
        final Iterator<Integer> numOfKeys = histogram.keys();
        while (numOfKeys.hasNext()) {
            final Integer key = numOfKeys.next();
            final int count = histogram.getCount(key);
            if (count >= numColors) {
                allColors.add(new ColorCount(key, count));
            }
        }
        // most frequent first
        Collections.sort(allColors, Collections.reverseOrder());
        final Iterator<ColorCount> iterator2 = allColors.iterator();
        if (!iterator2.hasNext()) {
            return -16777216;
        }
        ColorCount countedColor = iterator2.next();
        // A near-white or near-black leader is replaced by the first non-neutral colour that still
        // has more than 30% of its count. For example, with white 5000, grey 3000 and red 1600,
        // grey is skipped as neutral and red (0.32) is chosen. If red had 1400 (0.28), the search
        // would stop there and white would be kept.
        if (countedColor.isNeutral()) {
            while (iterator2.hasNext()) {
                final ColorCount innerColor = iterator2.next();
                final double colorRatio = innerColor.getCount() / (double) countedColor.getCount();
                if (colorRatio <= 0.3) {
                    break;
                }
                if (!innerColor.isNeutral()) {
                    countedColor = innerColor;
                    break;
                }
            }
        }
        return countedColor.getColor();
    }

    public int getDominantColor() {
        return this.dominantColor;
    }

    private class ColorCount implements Comparable<ColorCount> {
        private final int color;
        private final int count;

        /**
         * Ordering is by count alone, so reverseOrder puts the most frequent first. Ties keep the
         * HashMap's unspecified iteration order.
         */
        @Override
        public int compareTo(final ColorCount another) {
            return this.compareByCount(another);
        }

        public ColorCount(final int col, final int colorCount) {
            this.color = col;
            this.count = colorCount;
        }

        public int compareByCount(final ColorCount o) {
            return (this.getCount() < o.getCount()) ? -1 : ((this.getCount() == o.getCount()) ? 0 : 1);
        }

        /**
         * Near-white means every channel is 233 or more out of 255, and near-black means every
         * channel is 22 or less. Everything else, including mid greys, counts as non-neutral.
         */
        public boolean isNeutral() {
            final double r = Color.red(this.color) / 255.0;
            final double g = Color.green(this.color) / 255.0;
            final double b = Color.blue(this.color) / 255.0;
            return (r > 0.91 && g > 0.91 && b > 0.91) || (r < 0.09 && g < 0.09 && b < 0.09);
        }

        public int getCount() {
            return this.count;
        }

        public int getColor() {
            return this.color;
        }
    }

    private class ColorHistogram<K> extends HashMap<K, Integer> {
        /**
         * Absent keys count as 0.
         */
        public int getCount(final K key) {
            return (this.get(key) == null) ? 0 : this.get(key);
        }

        public void increment(final K key) {
            if (this.get(key) == null) {
                this.put(key, 1);
            } else {
                this.put(key, this.get(key) + 1);
            }
        }

        public Iterator<K> keys() {
            return this.keySet().iterator();
        }
    }
}
