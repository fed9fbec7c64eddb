package com.tencent.readsdk.job.image;

import android.graphics.Bitmap;

/**
 * When delivered by ImageLoadTask, onLoaded is called on the main thread.
 */
public interface BitmapCallback {
    /**
     * Called after a bitmap has finished loading
     * @param bitmap the loaded bitmap or null in case of an error.
     */
    public void onLoaded(Bitmap bitmap);
}
