/*
 * Fetches a channel's items with the shorter RssRequestManager calls, while keeping the channel,
 * the stored key and the rss_main_ cache key from BaseChannelSource.
 */
package com.tencent.readsdk.rss.channels.source;

import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.rss.RssRequestManager;
import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.rss.channels.controller.ChannelLoadParams;
import com.tencent.readsdk.utils.StringUtils;

/**
 * Uses the simpler request calls: refresh sends only the id and cached count, while loadMore also
 * passes params.channelId and params.extra.
 */
public class ServerChannelSource extends BaseChannelSource {

    public ServerChannelSource(Channel channel, String key) {
        super(channel, key);
    }

    @Override
    public void refresh(RequestListener listener, ChannelLoadParams params) {
        // Returns without any request when channel is null, as the base version does.
        if (channel == null) return;
        RssRequestManager.getInstance().sendRequest(channel.getServerId(), listener, params.cachedCount);
    }

    @Override
    public void loadMore(RequestListener listener, ChannelLoadParams params) {
        // There is no null check on channel here, so it must be set before loadMore. The tag,
        // scene, request tag and trace id params are not sent on this path.
        String chlid = StringUtils.nonNull(channel.getServerId());
        RssRequestManager.getInstance().sendRequestWithParams(chlid, params.lastId, params.channelId,
                listener, params.offset, params.pageSize, params.cachedCount, params.extra);
    }
}
