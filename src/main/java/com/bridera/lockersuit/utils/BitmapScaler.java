/*
 * Blurs a bitmap with a stack blur, in which each pixel becomes a triangle-weighted average of its
 * neighbours within the radius, computed first along rows and then along columns. Running sums are
 * updated incrementally as the window slides, so the cost per pixel does not grow with the radius.
 * The horizontal pass writes into separate channel arrays, and the vertical pass reads them back
 * into the pixel array, which is then written to the bitmap.
 */
package com.bridera.lockersuit.utils;

import android.graphics.Bitmap;

public class BitmapScaler {
    /**
     * With canReuseInBitmap the input itself is blurred and must be mutable; otherwise a mutable
     * copy is blurred and returned. A radius below 1 returns null. The method is synchronized on
     * the class, so blurs run one at a time.
     */
    public synchronized static Bitmap fastBlur(final Bitmap sentBitmap, final int radius, final boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }
        if (radius < 1) {
            return null;
        }
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        final int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        final int wm = w - 1;
        final int hm = h - 1;
        final int wh = w * h;
        // div is the window width. divsum works out to radius + 1, and the triangle weights 1, 2,
        // …, radius + 1, …, 2, 1 add up to divsum squared.
        final int div = radius + radius + 1;
        final int[] r = new int[wh];
        final int[] g = new int[wh];
        final int[] b = new int[wh];
        final int[] vmin = new int[Math.max(w, h)];
        final int divsum = div + 1 >> 1;
        // Lookup table that divides a weighted sum by divsum squared. For radius 2, the weights
        // 1,2,3,2,1 sum to 9 and the largest sum is 255 × 9 = 2295. The table has 2304 entries, so
        // dv[sum] gives the average without a division per pixel.
        final int[] dv = new int[256 * (divsum * divsum)];
        for (int i = 0; i < 256 * (divsum * divsum); ++i) {
            dv[i] = i / (divsum * divsum);
        }
        // Ring buffer of the div channel triples currently in the window; stackpointer marks its
        // centre.
        final int[][] stack = new int[div][3];
        final int radiusPlus1 = radius + 1;
        int rsum;
        int gsum;
        int bsum;
        int routsum;
        int goutsum;
        int boutsum;
        int rinsum;
        int ginsum;
        int binsum;
        int yi = 0;
        // Horizontal pass: running stack sums along each row
        for (int y = 0; y < h; ++y) {
            rsum = gsum = bsum = routsum = goutsum = boutsum = rinsum = ginsum = binsum = 0;
            // Primes the window for the row's first pixel, with positions left of the edge reading
            // the edge pixel. Entries at or left of the centre go into the out sums and entries to
            // the right go into the in sums.
            for (int i = -radius; i <= radius; ++i) {
                final int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                final int[] sir = stack[i + radius];
                sir[0] = (p & 0xFF0000) >> 16;
                sir[1] = (p & 0xFF00) >> 8;
                sir[2] = (p & 0xFF);
                final int rbs = radiusPlus1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;
            for (int x = 0; x < w; ++x) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Sliding by one pixel works as follows. Subtracting outsum lowers each left-half
                // weight by one. The leftmost entry then leaves the buffer, and its slot is
                // refilled with the pixel radius + 1 to the right, clamped to the last column.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir2 = stack[(stackpointer - radius + div) % div];
                routsum -= sir2[0];
                goutsum -= sir2[1];
                boutsum -= sir2[2];
                // The clamped column offsets are the same for every row, so they are computed on
                // the first row only.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                final int p2 = pix[y * w + vmin[x]];
                sir2[0] = (p2 & 0xFF0000) >> 16;
                sir2[1] = (p2 & 0xFF00) >> 8;
                sir2[2] = (p2 & 0xFF);
                rinsum += sir2[0];
                ginsum += sir2[1];
                binsum += sir2[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                ++stackpointer;
                stackpointer %= div;
                // The entry that becomes the new centre moves from the in sums to the out sums,
                // keeping the two halves consistent.
                sir2 = stack[stackpointer % div];
                routsum += sir2[0];
                goutsum += sir2[1];
                boutsum += sir2[2];
                rinsum -= sir2[0];
                ginsum -= sir2[1];
                binsum -= sir2[2];
                ++yi;
            }
        }
        // Vertical pass over the horizontally blurred channels
        for (int x = 0; x < w; ++x) {
            rsum = gsum = bsum = routsum = goutsum = boutsum = rinsum = ginsum = binsum = 0;
            // yp starts radius rows above the top, and the max clamps those rows to row 0. yp
            // stops advancing at the last row, so the lower side repeats the bottom edge.
            int yp = -radius * w;
            for (int y2 = -radius; y2 <= radius; ++y2) {
                yi = Math.max(0, yp) + x;
                final int[] sir3 = stack[y2 + radius];
                sir3[0] = r[yi];
                sir3[1] = g[yi];
                sir3[2] = b[yi];
                final int rbs2 = radiusPlus1 - Math.abs(y2);
                rsum += r[yi] * rbs2;
                gsum += g[yi] * rbs2;
                bsum += b[yi] * rbs2;
                if (y2 > 0) {
                    rinsum += sir3[0];
                    ginsum += sir3[1];
                    binsum += sir3[2];
                } else {
                    routsum += sir3[0];
                    goutsum += sir3[1];
                    boutsum += sir3[2];
                }
                if (y2 < hm) {
                    yp += w;
                }
            }
            yi = x;
            int stackpointer2 = radius;
            for (int y2 = 0; y2 < h; ++y2) {
                // Only RGB is blurred; each pixel keeps its original alpha byte.
                pix[yi] = ((pix[yi] & 0xFF000000) | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum]);
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir4 = stack[(stackpointer2 - radius + div) % div];
                routsum -= sir4[0];
                goutsum -= sir4[1];
                boutsum -= sir4[2];
                // Cached on the first column as row offsets (row × w), clamped to the last row.
                if (x == 0) {
                    vmin[y2] = Math.min(y2 + radiusPlus1, hm) * w;
                }
                final int p3 = x + vmin[y2];
                sir4[0] = r[p3];
                sir4[1] = g[p3];
                sir4[2] = b[p3];
                rinsum += sir4[0];
                ginsum += sir4[1];
                binsum += sir4[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                ++stackpointer2;
                stackpointer2 %= div;
                sir4 = stack[stackpointer2];
                routsum += sir4[0];
                goutsum += sir4[1];
                boutsum += sir4[2];
                rinsum -= sir4[0];
                ginsum -= sir4[1];
                binsum -= sir4[2];
                yi += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
