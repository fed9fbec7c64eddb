/*
 * Declares what a channel's item cache offers: a cached count per cache type, an initial load,
 * paged loading in a direction, applying refreshed data and releasing a cache key, with loads and
 * refresh returning a boolean from the backing cache.
 */
package com.tencent.readsdk.rss.channels.cache;

import com.tencent.readsdk.model.pojo.ListItemData;
import com.tencent.readsdk.model.pojo.RssItemsByLoadMore;
import com.tencent.readsdk.model.pojo.RssMarker;
import com.tencent.readsdk.module.home.main.ItemSelectListener;

import java.util.ArrayList;
import java.util.List;

public interface ChannelCache {
    int getCount(int cacheType);

    boolean loadData(int cacheType, boolean getNewest, String tabId, ArrayList<String> syncKey, String contextId, RssMarker marker,
               ItemSelectListener selectListener);

    boolean loadMore(int direction, int cache_type, RssItemsByLoadMore more, int totalCount, List<String> syncKey, String tabId, boolean isFirst);

    /**
     * RecommendChannelCache returns false for null data and casts any other data to
     * RssItemsByRefresh.
     */
    boolean refresh(ListItemData data, String channelId, boolean isFirst);

    void release(String cacheKey);
}
