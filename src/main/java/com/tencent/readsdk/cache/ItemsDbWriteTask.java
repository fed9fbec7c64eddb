/*
 * Runs under the name given to NamedRunnable and keeps the items array by reference, so what gets
 * inserted is the array's content when run, not when created.
 */
package com.tencent.readsdk.cache;

import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.task.NamedRunnable;

/**
 * Writes items to the database under the cache key. Nothing is written when dbManager is null.
 */
class ItemsDbWriteTask extends NamedRunnable {
    final boolean isNeedClear;
    final Item[] items;
    final BaseListCacheManager manager;

    ItemsDbWriteTask(BaseListCacheManager manager, String name, boolean isNeedClear, Item[] items) {
        super(name);
        this.manager = manager;
        this.isNeedClear = isNeedClear;
        this.items = items;
    }

    @Override
    public void run() {
        if(this.manager.dbManager != null) {
            // Clearing before inserting turns this into a full replace instead of an append.
            if(this.isNeedClear) {
                this.manager.dbManager.clearTable(this.manager.cacheKey);
            }

            // Without a clear, rows already under cacheKey stay alongside the new ones.
            this.manager.dbManager.insertItems(this.items, this.manager.cacheKey);
        }
    }
}
