/*
 * Fetches a channel's items through the RssRequestManager singleton and gives the key that channel
 * caches are stored under. refresh sends fixed values (true, 1, empty text, 1) where loadMore
 * sends false and the params' offset, lastId and pageSize. Both also pass the cached count, source
 * tag, scene, request tag and trace id from the params.
 */
package com.tencent.readsdk.rss.channels.source;

import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.rss.RssRequestManager;
import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.rss.channels.controller.ChannelLoadParams;
import com.tencent.readsdk.utils.StringUtils;

public class BaseChannelSource implements ChannelSource {
    protected Channel channel;
    private String channelKey;

    public BaseChannelSource(Channel channel, String key) {
        this.channel = channel;
        this.channelKey = key;
    }

    @Override
    public Channel getChannel() {
        return channel;
    }

    @Override
    public String getCacheKey() {
        // Prefixes the server id, so id "news" gives "rss_main_news"; channel must be non-null
        // here.
        return "rss_main_" + this.channel.getServerId();
    }

    @Override
    public void refresh(RequestListener listener, ChannelLoadParams params) {
        // With a null channel no request is sent, so the listener is never invoked.
        if (channel == null) return;

        RssRequestManager.getInstance().sendRequestWithOptions(channel.getServerId(), listener, true, 1, "", 1,
                params.cachedCount, params.sourceTag, params.scene, params.requestTag, params.traceId);
    }

    @Override
    public void loadMore(RequestListener listener, ChannelLoadParams params) {
        // Only the id goes through nonNull; channel itself must be non-null.
        String channelId = StringUtils.nonNull(channel.getServerId());
        RssRequestManager.getInstance().sendRequestWithOptions(channelId, listener, false, params.offset,
                params.lastId, params.pageSize, params.cachedCount, params.sourceTag, params.scene, params.requestTag, params.traceId);
    }
}
