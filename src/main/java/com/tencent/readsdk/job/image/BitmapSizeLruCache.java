/*
 * Weighs each bitmap by row bytes times height, e.g. a 100x100 ARGB_8888 bitmap counts 400 * 100 =
 * 40,000 bytes.
 */
package com.tencent.readsdk.job.image;

import android.graphics.Bitmap;

class BitmapSizeLruCache<K> extends MemoryLruCache<K, Bitmap> {

    public BitmapSizeLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(K key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

}
