/*
 * Plain holder of the values for one channel refresh or load-more request. Every String field
 * starts as "", so a source can write any of them into a request without null checks; the int
 * fields start at 0.
 */
package com.tencent.readsdk.rss.channels.controller;

/**
 * What the controller hands a channel source for one refresh or load-more request.
 */
public class ChannelLoadParams {
    /** Number of items already cached for the channel. */
    public int cachedCount;
    public int direction;
    public String requestParam = "";
    public int pageIndex;
    public String firstItemId = "";
    public String firstTimestamp = "";
    public String lastItemId = "";
    public String lastTimestamp = "";
    public String sessionKey = "";

    public int offset;
    public String lastId = "";
    public int pageSize;
    public String channelId = "";
    public String sourceTag = "";
    public String scene = "";
    public String requestTag = "";
    public String traceId = "";
    public String extra = "";
}
