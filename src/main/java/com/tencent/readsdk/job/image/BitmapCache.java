/*
 * Wraps a BitmapSizeLruCache as an ImageCache; maxSize is in bytes, because each entry is weighed
 * by its pixel data.
 */
package com.tencent.readsdk.job.image;

import android.graphics.Bitmap;

public class BitmapCache<K> implements ImageCache<K, Bitmap> {
    private int maxSize;
    private MemoryLruCache<K, Bitmap> lruCache;

    public BitmapCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize must be greater than 0!");
        }
        this.maxSize = maxSize;
        lruCache = new BitmapSizeLruCache<K>(this.maxSize);
    }

    @Override
    public Bitmap put(K key, Bitmap value) {
        // Null keys or values are dropped and return null, so callers may pass a failed decode
        // without checking it.
        if (key == null || value == null) {
            return null;
        }
        return lruCache.put(key, value);
    }

    @Override
    public Bitmap get(K key) {
        return lruCache.get(key);
    }

}
