/*
 * Gives callers the one process-wide bitmap cache held by SharedImageCache.
 */
package com.tencent.readsdk.job.image;

import android.graphics.Bitmap;

public class ImageCacheHolder {

    public static ImageCache<String, Bitmap> getSharedCache() {
        return SharedImageCache.sharedCache;
    }
}
