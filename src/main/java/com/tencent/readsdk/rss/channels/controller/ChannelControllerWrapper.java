/*
 * Null-tolerant front for a channel controller. The factory builds and initializes a
 * DefaultChannelController at once for a non-null channel, and every call is forwarded only when
 * that delegate exists, so a wrapper made from a null channel quietly does nothing.
 */
package com.tencent.readsdk.rss.channels.controller;

import android.content.Context;

import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.module.home.main.ItemSelectListener;
import com.tencent.readsdk.rss.channels.channel.Channel;

public class ChannelControllerWrapper implements ChannelController {
    private ChannelController delegate;

    public static ChannelControllerWrapper create(Channel channel, String serverId, Context context) {
        return new ChannelControllerWrapper(channel, serverId, context);
    }

    private ChannelControllerWrapper(Channel channel, String serverId, Context context) {
        if (channel == null) return;

        // The same serverId is used both as the source's id and as the id passed to init.
        delegate = new DefaultChannelController(channel, serverId);

        ((DefaultChannelController) delegate).init(context, serverId);
    }

    @Override
    public void loadCache(ItemSelectListener listener) {
        if (delegate != null) {
            delegate.loadCache(listener);
        }
    }

    @Override
    public void refreshData(RequestListener response) {
        if (delegate != null) {
            delegate.refreshData(response);
        }
    }

    @Override
    public void release(boolean isDestroy) {
        if (delegate != null) {
            delegate.release(isDestroy);
        }
    }
}
