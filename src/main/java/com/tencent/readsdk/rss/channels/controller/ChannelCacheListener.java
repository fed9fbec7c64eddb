/*
 * Adapts ListCacheCallback events from the channel cache to the owning BaseChannelController,
 * reposting each event onto the controller's main-thread Handler so the controller's hooks run on
 * the UI thread.
 */
package com.tencent.readsdk.rss.channels.controller;

import java.util.List;

import com.tencent.readsdk.cache.ListCacheCallback;
import com.tencent.readsdk.model.pojo.ItemBucket;

class ChannelCacheListener implements ListCacheCallback {
    final BaseChannelController controller;

    ChannelCacheListener(BaseChannelController controller) {
        this.controller = controller;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onLoaded(List<String> cacheList, int insertCacheNum) {
        // This depends on createCaches having set mainHandler; init creates the cache only after
        // that step.
        controller.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                controller.onCachedIdsLoaded(cacheList, insertCacheNum);
            }
        });
    }

    @Override
    public void onDataReady(ItemBucket newItemsList, String refreshType, boolean isForward) {
        controller.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                controller.onDataReady(newItemsList, refreshType, isForward);
            }
        });
    }
}
