package com.tencent.readsdk.rss.channels;

class ChannelHelper {
}
