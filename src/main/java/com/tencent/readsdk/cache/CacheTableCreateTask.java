/*
 * Prepares the database table named by the manager's cacheKey. It reads cacheFile, dbManager and
 * cacheKey straight from the manager, so these must be set before the task runs.
 */
package com.tencent.readsdk.cache;

class CacheTableCreateTask implements Runnable {
    final BaseListCacheManager manager;

    CacheTableCreateTask(BaseListCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The database is created only when the cache file is missing. Creation errors are
        // printed, and createTable still runs.
        try {
            if(!this.manager.cacheFile.exists()) {
                this.manager.dbManager.createTable(this.manager.cacheKey);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        this.manager.dbManager.createTable(this.manager.cacheKey);
    }
}
