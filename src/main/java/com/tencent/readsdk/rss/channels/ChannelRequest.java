/*
 * Pairs an HTTP command with the listener for its result; a dispatcher queues these pairs per
 * channel.
 */
package com.tencent.readsdk.rss.channels;

import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.RequestListener;

public class ChannelRequest {

    HttpDataRequest request;
    RequestListener callback;

    ChannelRequest(HttpDataRequest request, RequestListener callback) {
        this.request = request;
        this.callback = callback;
    }
}
