/*
 * Writes the cache's CacheParcel to path. The parcel is read from the cache when the task runs,
 * not when it is built, so changes made before it runs are included. Reading the file back needs
 * Parcel.unmarshall and then readParcelable.
 */
package com.tencent.readsdk.cache;

import android.os.Parcel;

import com.tencent.readsdk.utils.FileUtil;

/**
 * 将ID缓存序列化后写入文件
 */
class ChannelIdCacheWriteTask implements Runnable {
    final String path;
    final ChannelIdCache cache;

    ChannelIdCacheWriteTask(ChannelIdCache cache, String path) {
        this.cache = cache;
        this.path = path;
    }

    @Override
    public void run() {
        // The parcel is flattened to bytes and the Parcel is then returned to the pool. out must
        // not be used after recycle.
        Parcel out = Parcel.obtain();
        out.writeParcelable(this.cache.cacheParcel, 0);
        FileUtil.writeBytes(this.path, out.marshall(), false);
        out.recycle();
    }
}
