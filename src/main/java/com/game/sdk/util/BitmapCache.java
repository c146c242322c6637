/*
 * Stores and reads bitmaps as PNG files in the app's cache directory, each named by
 * KeFuUtil.stringToMD5 of its url. The same url always maps to the same file, so a later save
 * overwrites an earlier one. A read returns null for a null url or context, or when no file
 * exists.
 */
package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Images kept in the app's cache folder, one file per address.
 */
public class BitmapCache {
    private File file(String url, Context context) {
        return new File(context.getCacheDir(), KeFuUtil.stringToMD5(url) + ".png");
    }

    public Bitmap getBitmapFromLocal(String url, Context context) {
        if (url == null || context == null) {
            return null;
        }
        File f = file(url, context);
        // A missing file gives null, and decodeFile also gives null for a file it cannot decode.
        return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
    }

    /** ratio is the PNG quality, 0 to 100; 0 keeps the default. */
    public void setBitmap2Local(String url, Bitmap bitmap, Context context, int ratio) {
        if (bitmap == null || context == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file(url, context))) {
            // A ratio of 0 or less becomes 100; PNG is lossless, so the quality value does not
            // change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, ratio > 0 ? ratio : 100, out);
        } catch (Exception e) {
            // A failed save is only logged, and the caller gets no signal.
            LogUtil.getInstance("BitmapCache").e("save failed: " + e);
        }
    }
}
