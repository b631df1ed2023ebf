/*
 * Gives Volley's ImageLoader an in-memory bitmap cache capped at 10 MiB. Entries are weighed by
 * their pixel bytes, so the least recently used bitmaps are evicted first once the total goes over
 * the cap.
 */
package com.valrira.student.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

@Deprecated
public class BitmapLruCache implements ImageLoader.ImageCache {
    private static BitmapLruCache instance = null;
    /**
     * Static, so each constructor call replaces the one cache that all instances read and write.
     */
    private static LruCache<String, Bitmap> bitmapCache;


    public BitmapLruCache() {
        int cacheSize = 10 * 1024 * 1024;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Size in bytes. For example, a 100×100 ARGB_8888 bitmap counts 400 × 100 = 40000
                // toward the 10485760 cap.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String key) {
        return bitmapCache.get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }
}
