/*
 * Shared base for channel controllers. init stores the server id and context, runs the initialize
 * hook, then creates the cache callback and main-thread Handler, and only after that builds the
 * ChannelCache that reports to that callback. loadCache and refreshData move their work onto
 * TaskExecutor under a task name that includes the channel's server id. Cache results come back
 * through ChannelCacheListener on the main thread. release clears pending main-thread messages and
 * drops the cache and the context.
 */
package com.tencent.readsdk.rss.channels.controller;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import com.tencent.readsdk.cache.ListCacheCallback;
import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.model.pojo.ItemBucket;
import com.tencent.readsdk.module.home.main.ItemSelectListener;
import com.tencent.readsdk.rss.channels.cache.ChannelCache;
import com.tencent.readsdk.rss.channels.cache.ChannelCacheDelegate;
import com.tencent.readsdk.rss.channels.source.ChannelSource;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.task.TaskExecutor;

/**
 * 频道业务公共逻辑
 */
public abstract class BaseChannelController implements ChannelController {

    protected ChannelCache channelCache;
    protected final ChannelSource channelSource;

    /**
     * Set to true when a cache load starts; subclasses set it back to false when a server response
     * arrives.
     */
    protected boolean loading;

    protected String serverId;
    /**
     * Page counter that subclasses restore from preferences in initialize and reset to 0 on
     * refresh.
     */
    protected int pageIndex = 0;

    protected ListCacheCallback cacheListener;

    protected Handler mainHandler;
    protected final Object lock = new Object();
    protected Context context;

    protected BaseChannelController(ChannelSource source) {
        channelSource = source;
    }

    /**
     * The order matters: createDataSource hands cacheListener to the cache factory, so if
     * createCaches ran later the cache would get a null listener.
     */
    void init(Context context, String serverId) {
        this.serverId = serverId;
        this.context = context;

        initialize();
        createCaches();

        createDataSource();
    }

    @Override
    public final void loadCache(ItemSelectListener listener) {
        // The task name dereferences getChannel(), so a source without a channel throws here, on
        // the calling thread, before anything is queued.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doLoadCache(listener);
            }
        }, "ChannelController_loadCache" + channelSource.getChannel().getServerId());
    }

    @Override
    public final void refreshData(RequestListener response) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doRefresh(response);
            }
        }, "ChannelController_refreshData" + channelSource.getChannel().getServerId());
    }

    protected void initialize() {

    }

    protected void createCaches() {
        cacheListener = new ChannelCacheListener(this);
        // The Handler is bound to the SDK context's main looper rather than to the passed context,
        // so cache callbacks run on the UI thread.
        mainHandler = new Handler(SdkContext.getInstance().getContext().getMainLooper());
    }

    protected void onCachedIdsLoaded(List<String> cacheList, int insertCacheNum) {}

    protected void createDataSource() {
        // Any previous cache for this server id is released before it is replaced with a fresh one
        // from ChannelCacheDelegate.
        if (channelCache != null) {
            channelCache.release(serverId);
        }

        channelCache = ChannelCacheDelegate.create(channelSource, cacheListener, serverId);
    }

    protected void doLoadCache(ItemSelectListener listener) {
        loading = true;

        try {
            if (channelCache != null) {
                // Exceptions thrown by the cache are printed and swallowed inside the background
                // task.
                channelCache.loadData(20, true, "0",  new ArrayList<>(), serverId, null, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to an empty string when the source or its channel is missing.
     */
    protected String getChannelServerId() {
        String cid = "";
        if (channelSource != null && channelSource.getChannel() != null)
            cid = channelSource.getChannel().getServerId();

        return cid;
    }

    @Override
    public void release(boolean isDestroy) {
        // Dropping queued messages first keeps ChannelCacheListener runnables that are still
        // pending from reaching this controller after release.
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);

        if (channelCache != null) {
            // On destroy the cache is released with an empty id instead of this controller's
            // server id.
            channelCache.release(isDestroy ? "" : serverId);
        }

        context = null;
        channelCache = null;
    }

    protected abstract void loadPage(int fetchType, RequestListener response);
    /**
     * refreshData calls doRefresh on a TaskExecutor worker thread, not on the caller's thread.
     */
    protected abstract void doRefresh(RequestListener response);
    protected void onDataReady(ItemBucket newItemsList, String refreshType, boolean isForward) {}
}
