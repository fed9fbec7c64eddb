package com.tencent.readsdk.cache;

import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.task.NamedRunnable;

/**
 * Writes items to the database under the cache key. Nothing is written when dbManager is null.
 */
class BaseListItemsCacheManager$4 extends NamedRunnable {
    final boolean val$isNeedClear;
    final Item[] val$items;
    final BaseListCacheManager this$0;

    BaseListItemsCacheManager$4(BaseListCacheManager manager, String name, boolean isNeedClear, Item[] items) {
        super(name);
        this.this$0 = manager;
        this.val$isNeedClear = isNeedClear;
        this.val$items = items;
    }

    @Override
    public void run() {
        if(this.this$0.dbManager != null) {
            // Clearing before inserting turns this into a full replace instead of an append.
            if(this.val$isNeedClear) {
                this.this$0.dbManager.clearTable(this.this$0.cacheKey);
            }

            this.this$0.dbManager.insertItems(this.val$items, this.this$0.cacheKey);
        }
    }
}
