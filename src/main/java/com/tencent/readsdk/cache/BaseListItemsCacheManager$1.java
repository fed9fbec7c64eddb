package com.tencent.readsdk.cache;

/**
 * Background task that reloads the list cache from its file.
 */
class BaseListItemsCacheManager$1 implements Runnable {
    final BaseListCacheManager this$0;

    BaseListItemsCacheManager$1(BaseListCacheManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void run() {
        this.this$0.loadFromFile();
    }
}
