/*
 * Produces a small blurred, tinted copy of the device wallpaper and keeps it as a JPEG in the
 * app's data directory. loadWallpaperBitmap fetches the source image. buildWallpaperThumbnail
 * crops it to the screen's aspect ratio at a third of screen size, blurs it and paints two color
 * layers over it. saveWallpaper writes that result, which loadSavedWallpaper and hasSavedWallpaper
 * read back from one fixed path. makeWallpaperBitmap and saveWallpaper are synchronized on the
 * class, so only one thread at a time runs either.
 */
package com.bridera.lockersuit.utils;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.bridera.lockersuit.background.WallpaperObtainService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class WallpaperUtils {


    public static Bitmap buildWallpaperThumbnail(Context context, Bitmap raw, int amount,
                                                 int screenWidth, int screenHeight) {
        // The thumbnail is a third of the screen in each dimension, so a 1080x1920 screen gives
        // 360x640.
        float thumbWidth = screenWidth / 3.0f;
        float thumbHeight = screenHeight / 3.0f;
        Bitmap output = Bitmap.createBitmap((int) thumbWidth, (int) thumbHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);

        // we need source rectangle
        int requiredWidth = (int) ((float) screenWidth / screenHeight * raw.getHeight());
        int requiredHeight = raw.getHeight();
        // Example: a 1080x1920 screen and a 2160x1920 wallpaper give requiredWidth 1080, so the
        // source is 1080 wide at full height, and delta 1080 shifts it right by 540 to take the
        // centre. A wallpaper narrower than that ratio keeps its full width with delta 0.
        Rect source = new Rect(0, 0, Math.min(raw.getWidth(), requiredWidth), Math.min(raw.getHeight(), requiredHeight));
        // correct central
        int delta = raw.getWidth() - source.width();
        source.offset(delta / 2, 0);

        Rect dest = new Rect(0, 0, (int) thumbWidth, (int) thumbHeight);
        canvas.drawBitmap(raw, source, dest, paint);

        output = BitmapScaler.fastBlur(output, amount, true);
        int dominantColor;
        dominantColor = CommonUtils.getDominantColor(context, raw);
        // computeTint gives a black layer whose alpha grows with the dominant color's RGB value;
        // the dominant color is painted first, then that layer.
        int alpha = computeTint(dominantColor);
        canvas.drawColor(dominantColor);
        canvas.drawColor(alpha);
        return output;
    }

    private static synchronized Bitmap makeWallpaperBitmap(Context context) {
        Bitmap wallpaper = null;
        try {
            //get screen width & height
            Rect screenBound = DisplayUtils.getScreenBounds(context);
            //get wallpaper image
            Bitmap raw = loadWallpaperBitmap(context);
            if (raw != null) {
                // Screen bounds' right and bottom serve as width and height, with an 11 dp blur
                // amount; any exception from loading, cropping or blurring yields null.
                wallpaper = buildWallpaperThumbnail(context, raw, CommonUtils.dpToPx(context, 11.0f), screenBound.right, screenBound.bottom);
            }
        } catch (Exception e) {
            // empty for now.
        }
        return wallpaper;
    }


    /**
     * Returns a scaled-down copy of the current wallpaper, or null.
     */
    public static Bitmap getWallpaperBitmap(Context context) {
        return makeWallpaperBitmap(context);
    }

    private static int computeTint(int color) {
        int tint;
        float value = 0f;
        int c = color & 0x00FFFFFF;
        // scale the RGB value into 0..39 and use it, plus 0x27, as a black alpha
        int alpha = (int) ((float) (c * 39) / 16777215);
        // Example: white, RGB 0xFFFFFF, gives 39, plus 0x27 makes 78, so the tint is 0x4E000000;
        // pure black gives 0x27000000.
        tint = (alpha + 0x27) << 24;
        return tint;
    }


    /**
     * Load current wallpaper, trying the WallpaperInfo thumbnail first.
     */
    public static Bitmap loadWallpaperBitmap(Context context) {
        Bitmap bmp = null;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        BitmapDrawable wallpaperDrawable;
        try {
            // A live wallpaper's thumbnail is preferred; with no live wallpaper info or no
            // thumbnail, the static wallpaper drawable is used. A drawable that is not a
            // BitmapDrawable fails the cast, and the catch returns null.
            WallpaperInfo info = wallpaperManager.getWallpaperInfo();
            if (info != null) {
                wallpaperDrawable = (BitmapDrawable) info.loadThumbnail(context.getPackageManager());
            } else {
                wallpaperDrawable = null;
            }
            if (wallpaperDrawable == null) {
                wallpaperDrawable = (BitmapDrawable) wallpaperManager.getDrawable();
            }
            if (wallpaperDrawable != null) {
                bmp = wallpaperDrawable.getBitmap();
            }
        } catch (Exception e) {
            // empty for now.
        }
        return bmp;
    }

    /**
     * Starts the WallpaperObtainService.
     */
    public static void startObtainService(Context context) {
        Intent intent = new Intent(context, WallpaperObtainService.class);
        context.startService(intent);
    }

    /**
     * Writes a freshly built thumbnail as JPEG at quality 100 to the fixed file, replacing any
     * earlier one; returns false when no bitmap was built or the write threw.
     */
    public static synchronized boolean saveWallpaper(Context context) {
        Bitmap bitmap = getWallpaperBitmap(context);
        if (bitmap == null) {
            return false;
        }
        String wallpaperFile = getWallpaperFilePath(context);
        FileOutputStream fos = null;
        boolean ret = false;
        try {
            fos = new FileOutputStream(wallpaperFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static Bitmap loadSavedWallpaper(Context context) {
        String wallpaperFile = getWallpaperFilePath(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(wallpaperFile, options);
    }

    public static boolean hasSavedWallpaper(Context context) {
        String wallpaperFile = getWallpaperFilePath(context);
        File file = new File(wallpaperFile);
        return file.exists();
    }

    /**
     * The writer and both readers use this same path, the app's dataDir joined with
     * blue_wallpaper.jpeg.
     */
    private static String getWallpaperFilePath(Context context) {
        return context.getApplicationInfo().dataDir + File.separator + "blue_wallpaper.jpeg";
    }
}
