/*
 * Static checks that classify a Channel, either by comparing its render value with the
 * ChannelRenderType constants or by looking at its server id; every check returns false for a null
 * channel instead of throwing.
 */
package com.tencent.readsdk.rss.channels.channel;

public class ChannelRenderTypes {
    public static boolean isRssMedia(Channel channel) {
        // equals is called on the constant rather than on getRender(), so a channel whose render
        // value is null gives false instead of an exception.
        return channel != null && ChannelRenderType.RSS_MEDIA.equals(channel.getRender());
    }

    public static boolean isDailyHot(Channel channel) {
        return channel != null && ChannelRenderType.DAILY_HOT.equals(channel.getRender());
    }

    public static boolean isVideo(Channel channel) {
        return channel != null && ChannelRenderType.VIDEO.equals(channel.getRender());
    }

    public static boolean isPhoto(Channel channel) {
        return channel != null && ChannelRenderType.PHOTO.equals(channel.getRender());
    }

    public static boolean isGif(Channel channel) {
        return channel != null && ChannelRenderType.GIF.equals(channel.getRender());
    }

    public static boolean isFiltered(Channel channel) {
        return false;
    }

    public static boolean isHidden(Channel channel) {
        return false;
    }

    public static boolean hasEmptyServerId(Channel channel) {
        // equals is called on the literal, so a null server id gives false rather than an
        // exception.
        return channel != null && "".equals(channel.getServerId());
    }
}
