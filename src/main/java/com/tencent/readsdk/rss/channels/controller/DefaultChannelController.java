/*
 * Ties the RSS controller logic to a ServerChannelSource built from the given channel and id.
 */
package com.tencent.readsdk.rss.channels.controller;

import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.rss.channels.source.ServerChannelSource;

public class DefaultChannelController extends RssChannelController {

    public DefaultChannelController(Channel channel, String scid) {
        super(new ServerChannelSource(channel, scid));
    }
}
