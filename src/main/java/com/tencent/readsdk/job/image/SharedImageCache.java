/*
 * Holds the shared bitmap cache, capped at 8 * 1024 * 1024 = 8,388,608 bytes.
 */
package com.tencent.readsdk.job.image;

import android.graphics.Bitmap;

class SharedImageCache {
    public static final ImageCache<String, Bitmap> sharedCache = new BitmapCache<String>(8 * 1024 * 1024);
}
