/*
 * Defers a page request until the list cache file has been read. The constructor captures every
 * argument of the fetch, and run loads the file first, then replays them into fetchCached with
 * null in the one slot this task does not supply. The caller learns the outcome only through
 * callbacks: cacheCallback on the cached path, or the ListCacheCallback registered under tag in
 * callbackMap on failure. These are the manager's shared fields, so cacheFile, dbManager, cacheKey
 * and callbackMap must be set before run.
 */
package com.tencent.readsdk.cache;

import com.tencent.readsdk.module.home.main.ItemSelectListener;

import java.util.ArrayList;

class CachedPageLoadTask implements Runnable {
    final ArrayList<String> idsToRemove;
    final boolean isForward;
    final ItemSelectListener cacheCallback;
    final boolean needUpdateIndex;
    final String fetchType;
    final String tag;
    final int startIndex;
    final BaseListCacheManager manager;
    final int count;

    CachedPageLoadTask(BaseListCacheManager manager, int startIndex, int count, boolean isForward, String fetchType, boolean needUpdateIndex, ArrayList<String> idsToRemove, String tag, ItemSelectListener cacheCallback) {
        this.manager = manager;
        this.startIndex = startIndex;
        this.count = count;
        this.isForward = isForward;
        this.fetchType = fetchType;
        this.needUpdateIndex = needUpdateIndex;
        this.idsToRemove = idsToRemove;
        this.tag = tag;
        this.cacheCallback = cacheCallback;
    }

    @Override
    public void run() {
        // On success the requested page is served from cache.
        if(this.manager.loadFromFile()) {
            this.manager.fetchCached(this.startIndex, this.count, this.isForward, this.fetchType, this.needUpdateIndex, this.idsToRemove, this.tag, null, this.cacheCallback);
        }
        else {
            // On failure the file and the database are both cleared, so the next load starts
            // empty. The listener for this tag then receives null data, so it is not left waiting.
            this.manager.cacheFile.delete();
            this.manager.dbManager.clearTable(this.manager.cacheKey);
            ListCacheCallback callback = this.manager.callbackMap.get(this.tag);
            if(callback != null) {
                callback.onDataReady(null, this.fetchType, this.isForward);
            }
        }
    }
}
