/*
 * Holds only the manager; run calls loadFromFile and ignores its boolean result, which
 * CachedPageLoadTask checks.
 */
package com.tencent.readsdk.cache;

/**
 * Background task that reloads the list cache from its file.
 */
class CacheFileLoadTask implements Runnable {
    final BaseListCacheManager manager;

    CacheFileLoadTask(BaseListCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.loadFromFile();
    }
}
