package com.tencent.readsdk.cache;

import android.os.Parcel;

import com.tencent.readsdk.utils.FileUtil;

/**
 * 将ID缓存序列化后写入文件
 */
class ChannelIdCache$1 implements Runnable {
    final String val$path;
    final ChannelIdCache this$0;

    ChannelIdCache$1(ChannelIdCache cache, String path) {
        this.this$0 = cache;
        this.val$path = path;
    }

    @Override
    public void run() {
        // The parcel is flattened to bytes and the Parcel is then returned to the pool. out must
        // not be used after recycle.
        Parcel out = Parcel.obtain();
        out.writeParcelable(this.this$0.cacheParcel, 0);
        FileUtil.writeBytes(this.val$path, out.marshall(), false);
        out.recycle();
    }
}
