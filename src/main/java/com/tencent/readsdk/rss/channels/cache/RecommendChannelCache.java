/*
 * Supplies the recommend-type list cache for one channel and turns refresh payloads into the
 * arguments that cache expects. createCache asks the RssChannelCacheProxy singleton for a cache
 * keyed by the source's cache key, with the callback, the channel, the RECOMMEND type and the
 * caller's cacheKey. loadMore keeps the base behaviour by calling super.
 */
package com.tencent.readsdk.rss.channels.cache;

import com.tencent.readsdk.cache.ListCacheCallback;
import com.tencent.readsdk.cache.RssChannelCacheProxy;
import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.model.pojo.ListItemData;
import com.tencent.readsdk.model.pojo.RssItemsByLoadMore;
import com.tencent.readsdk.model.pojo.RssItemsByRefresh;
import com.tencent.readsdk.rss.channels.source.ChannelSource;

import java.util.List;

public class RecommendChannelCache extends BaseChannelCache {

    public RecommendChannelCache(ChannelSource source, ListCacheCallback cacheCallback, String cacheKey) {
        super(source, cacheCallback, cacheKey);
    }

    @Override
    protected void createCache(String cacheKey) {
        // Runs inside the super constructor, so it relies on channelSource and cacheCallback
        // having been set just before; a null source throws here.
        this.itemCache = RssChannelCacheProxy.getInstance().getCache(channelSource.getCacheKey(), cacheCallback, channelSource.getChannel(), RssChannelCacheProxy.RssCacheType.RECOMMEND, cacheKey);
    }

    @Override
    public boolean refresh(ListItemData data, String channelId, boolean isLocChn) {
        if (data == null) {
            return false;
        }

        // Null data has already returned false; any other data must be an RssItemsByRefresh, or
        // this cast throws ClassCastException.
        RssItemsByRefresh refreshData = (RssItemsByRefresh) data;
        Item[] newslist = refreshData.getNewslist();
        return itemCache.refresh(refreshData.getIds(), newslist, refreshData.getChangeInfo(), channelId, refreshData, isLocChn);
    }

    @Override
    public boolean loadMore(int direction, int cache_type, RssItemsByLoadMore more, int totalCount, List<String> syncKey, String tabId, boolean isFirst) {
        return super.loadMore(direction, cache_type, more, totalCount, syncKey, tabId, isFirst);
    }
}
