/*
 * Implements the ChannelCache operations on top of a shared list cache manager, leaving subclasses
 * only to pick that manager and to handle refresh. The constructor stores the source and callback,
 * then calls init, which calls the abstract createCache so the subclass fills itemCache. getCount,
 * loadData, loadMore and release all forward to itemCache, so each needs createCache to have set
 * it. release undoes this key's registration in the manager and drops the references it was built
 * with.
 */
package com.tencent.readsdk.rss.channels.cache;

import com.tencent.readsdk.cache.BaseListCacheManager;
import com.tencent.readsdk.cache.ListCacheCallback;
import com.tencent.readsdk.model.pojo.RssItemsByLoadMore;
import com.tencent.readsdk.model.pojo.RssMarker;
import com.tencent.readsdk.module.home.main.ItemSelectListener;
import com.tencent.readsdk.rss.channels.source.ChannelSource;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChannelCache implements ChannelCache {
    /**
     * Set only by createCache, which runs inside the constructor; it is not cleared by release.
     */
    protected BaseListCacheManager itemCache;
    protected ChannelSource channelSource;
    protected ListCacheCallback cacheCallback;

    public BaseChannelCache(ChannelSource source, ListCacheCallback cacheCallback, String cacheKey) {
        // Source and callback are assigned before init because createCache runs from this
        // constructor and already reads them.
        this.channelSource = source;
        this.cacheCallback = cacheCallback;
        init(cacheKey);
    }

    /**
     * Runs from the constructor, before any subclass field initializers; calling it again runs
     * createCache again and replaces itemCache.
     */
    public void init(String cacheKey) {
        createCache(cacheKey);
    }

    abstract protected void createCache(String cacheKey);

    @Override
    public int getCount(int cacheType) {
        return itemCache.getCachedCount(cacheType);
    }

    @Override
    public boolean loadData(int cacheType, boolean getNewest, String tabId, ArrayList<String> syncKey, String contextId, RssMarker marker,
                      ItemSelectListener selectListener) {
        return itemCache.getDataWithCount(cacheType, getNewest, tabId, syncKey, contextId, marker, selectListener);
    }

    @Override
    public boolean loadMore(int direction, int cache_type, RssItemsByLoadMore more, int totalCount, List<String> syncKey, String tabId, boolean isFirst) {
        return itemCache.loadMore(direction, cache_type, more, totalCount, syncKey, tabId, isFirst);
    }

    @Override
    public void release(String cacheKey) {
        // Detaches this key from the shared cache before releasing it, then drops the source and
        // callback references.
        itemCache.removeCallback(cacheKey);
        itemCache.resetCounts(cacheKey);
        channelSource = null;
        cacheCallback = null;
    }
}
