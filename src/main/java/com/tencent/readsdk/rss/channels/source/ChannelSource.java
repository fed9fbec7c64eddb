/*
 * Declares how a channel's items are fetched, with refresh and loadMore each taking a request
 * listener and load params, and exposes the channel and its cache key.
 */
package com.tencent.readsdk.rss.channels.source;

import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.rss.channels.controller.ChannelLoadParams;

public interface ChannelSource {

    void refresh(RequestListener listener, ChannelLoadParams params);
    void loadMore(RequestListener listener, ChannelLoadParams params);

    Channel getChannel();
    String getCacheKey();
}
