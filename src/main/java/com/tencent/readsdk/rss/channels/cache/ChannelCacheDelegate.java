/*
 * Hides the concrete channel cache behind the ChannelCache interface. The static factory is the
 * only way in, since the constructor is private. That constructor always builds a
 * RecommendChannelCache, and every method forwards its arguments unchanged to it.
 */
package com.tencent.readsdk.rss.channels.cache;

import com.tencent.readsdk.cache.ListCacheCallback;
import com.tencent.readsdk.model.pojo.ListItemData;
import com.tencent.readsdk.model.pojo.RssItemsByLoadMore;
import com.tencent.readsdk.model.pojo.RssMarker;
import com.tencent.readsdk.module.home.main.ItemSelectListener;
import com.tencent.readsdk.rss.channels.source.ChannelSource;

import java.util.ArrayList;
import java.util.List;

public class ChannelCacheDelegate implements ChannelCache {

    /**
     * Assigned once in the constructor; building it already runs
     * RecommendChannelCache.createCache, so the shared cache has been obtained by the time create
     * returns.
     */
    private ChannelCache delegate;

    public static ChannelCacheDelegate create(ChannelSource source, ListCacheCallback cacheCallback, String cacheKey) {
        return new ChannelCacheDelegate(source, cacheCallback, cacheKey);
    }

    private ChannelCacheDelegate(ChannelSource source, ListCacheCallback cacheCallback, String cacheKey) {
        delegate = new RecommendChannelCache(source, cacheCallback, cacheKey);
    }

    @Override
    public int getCount(int cacheType) {
        return delegate.getCount(cacheType);
    }

    @Override
    public boolean loadData(int cacheType, boolean getNewest, String tabId, ArrayList<String> syncKey, String contextId,
                            RssMarker marker, ItemSelectListener selectListener) {
        return delegate.loadData(cacheType, getNewest, tabId, syncKey, contextId, marker, selectListener);
    }

    @Override
    public boolean loadMore(int direction, int cache_type, RssItemsByLoadMore more, int totalCount, List<String> syncKey, String tabId, boolean isFirst) {
        return delegate.loadMore(direction, cache_type, more, totalCount, syncKey, tabId, isFirst);
    }

    @Override
    public boolean refresh(ListItemData data, String channelId, boolean isFirst) {
        // The third argument is named isFirst here, while RecommendChannelCache receives it as
        // isLocChn and passes it as the last argument of its cache refresh.
        return delegate.refresh(data, channelId, isFirst);
    }

    @Override
    public void release(String cacheKey) {
        delegate.release(cacheKey);
    }
}
