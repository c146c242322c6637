/*
 * Keeps decoded bitmaps in one process-wide in-memory cache and evicts the least recently used
 * ones once the budget fills.
 */
package com.game.sdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

public class LruCacheUtils {
    private static LruCacheUtils instance;
    /**
     * The budget is an eighth of the maximum heap in bytes, and sizeOf counts each bitmap's bytes
     * to match; a 256 MB heap gives 32 MB.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized LruCacheUtils getInstance() {
        if (instance == null) {
            instance = new LruCacheUtils();
        }
        return instance;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        // Null keys are screened out here because LruCache rejects them with an exception.
        return key == null ? null : cache.get(key);
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
