package com.tencent.readsdk.cache;

class BaseListItemsCacheManager$2 implements Runnable {
    final BaseListCacheManager this$0;

    BaseListItemsCacheManager$2(BaseListCacheManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void run() {
        // The database is created only when the cache file is missing. Creation errors are
        // printed, and createTable still runs.
        try {
            if(!this.this$0.cacheFile.exists()) {
                this.this$0.dbManager.createTable(this.this$0.cacheKey);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        this.this$0.dbManager.createTable(this.this$0.cacheKey);
    }
}
