package com.tencent.readsdk.cache;

import com.tencent.readsdk.module.home.main.ItemSelectListener;

import java.util.ArrayList;

class BaseListItemsCacheManager$3 implements Runnable {
    final ArrayList val$idsToRemove;
    final boolean val$isForward;
    final ItemSelectListener val$cacheCallback;
    final boolean val$needUpdateIndex;
    final String val$fetchType;
    final String val$tag;
    final int val$startIndex;
    final BaseListCacheManager this$0;
    final int val$count;

    BaseListItemsCacheManager$3(BaseListCacheManager manager, int startIndex, int count, boolean isForward, String fetchType, boolean needUpdateIndex, ArrayList idsToRemove, String tag, ItemSelectListener cacheCallback) {
        this.this$0 = manager;
        this.val$startIndex = startIndex;
        this.val$count = count;
        this.val$isForward = isForward;
        this.val$fetchType = fetchType;
        this.val$needUpdateIndex = needUpdateIndex;
        this.val$idsToRemove = idsToRemove;
        this.val$tag = tag;
        this.val$cacheCallback = cacheCallback;
    }

    @Override
    public void run() {
        // On success the requested page is served from cache.
        if(this.this$0.loadFromFile()) {
            this.this$0.fetchCached(this.val$startIndex, this.val$count, this.val$isForward, this.val$fetchType, this.val$needUpdateIndex, this.val$idsToRemove, this.val$tag, null, this.val$cacheCallback);
        }
        else {
            // On failure the file and the database are both cleared, so the next load starts
            // empty. The listener for this tag then receives null data, so it is not left waiting.
            this.this$0.cacheFile.delete();
            this.this$0.dbManager.clearTable(this.this$0.cacheKey);
            ListCacheCallback callback = this.this$0.callbackMap.get(this.val$tag);
            if(callback != null) {
                callback.onDataReady(null, this.val$fetchType, this.val$isForward);
            }
        }
    }
}
