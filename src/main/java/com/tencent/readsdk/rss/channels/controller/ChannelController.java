/*
 * Contract for a channel's data controller: load cached items when a channel opens, refresh from
 * the server with a callback, and release resources.
 */
package com.tencent.readsdk.rss.channels.controller;

import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.module.home.main.ItemSelectListener;

public interface ChannelController {
    /**
     * when open channel
     */
    void loadCache(ItemSelectListener listener);

    /**
     * refresh data
     * @param response callback
     */
    void refreshData(RequestListener response);

    void release(boolean isDestroy);
}
