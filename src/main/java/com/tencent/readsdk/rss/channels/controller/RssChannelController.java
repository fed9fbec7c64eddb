/*
 * RSS channel logic built on BaseChannelController. It builds ChannelLoadParams from the tracked
 * first and last item ids and timestamps plus the cache count, and sends them through
 * ChannelSource refresh or loadMore with an RssResponseHandler. Results come back through
 * onRefreshResponse and onLoadMoreResponse. Successful responses are written into the
 * ChannelCache, and updateItemRange moves the item cursors so the next request continues from
 * them. The page index and refresh times are kept in ConfigPreferences under keys derived from the
 * channel's server id.
 */
package com.tencent.readsdk.rss.channels.controller;

import android.text.TextUtils;

import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.model.pojo.RssItemsByLoadMore;
import com.tencent.readsdk.model.pojo.RssItemsByRefresh;
import com.tencent.readsdk.model.pojo.RssMarker;
import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.rss.channels.source.ChannelSource;
import com.tencent.readsdk.shareprefrence.ConfigPreferences;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * RSS频道相关逻辑
 */
public class RssChannelController extends BaseChannelController {
    /**
     * Built in initialize from the channel's server id and used as the key for the saved
     * pageIndex.
     */
    protected String prefKey = "";
    /**
     * Cursors at the two ends of the loaded item range; every request sends them, and
     * updateItemRange moves them.
     */
    protected String lastItemId = "", lastTimestamp = "";
    protected String firstItemId = "", firstTimestamp = "";
    protected String endItemId = "";  //最后返回的一条数据的id
    protected String sessionKey = "";

    protected RssChannelController(ChannelSource channelSource) {
        super(channelSource);
    }

    @Override
    protected void createCaches() {
        super.createCaches();
    }

    @Override
    public void initialize() {
        Channel channel = channelSource.getChannel();
        if (channel != null) {
            prefKey += channel.getServerId();
        }
        // Restores the page index saved for this channel, so paging continues across controller
        // instances.
        pageIndex = ConfigPreferences.getChannelPage(prefKey);
    }

    @Override
    protected void loadPage(int fetchType, RequestListener response) {
        // The base getRequestParam returns an empty string; subclasses can override it to add
        // query text for each fetch type.
        String queryParam = getRequestParam(fetchType);

        requestPage(fetchType, queryParam, response);
    }

    protected String getRequestParam(int fetchType) {
        return "";
    }

    /**
     * Synchronized with doRefresh, so the cursor fields are read as one consistent set while the
     * params are built.
     */
    protected synchronized void requestPage(int direction, String queryParam, RequestListener response) {
        int cachedCount = 0;
        if (channelCache != null) {
            // cachedCount stays 0 when no cache exists yet.
            cachedCount = channelCache.getCount(0);
        }

        ChannelLoadParams params = new ChannelLoadParams();
        params.cachedCount = cachedCount;
        params.direction = direction;
        params.requestParam = queryParam;
        params.pageIndex = pageIndex;
        params.firstItemId = firstItemId;
        params.firstTimestamp = firstTimestamp;
        params.lastItemId = lastItemId;
        params.lastTimestamp = lastTimestamp;
        params.sessionKey = sessionKey;

        // A new RssResponseHandler is made for each request, pairing the caller's listener with
        // this controller so the cursors are updated before the caller sees the response.
        channelSource.loadMore(new RssResponseHandler(this, response), params);
    }

    @Override
    protected synchronized void doRefresh(RequestListener response) {
        if (channelSource == null)
            return;

        int cachedCount = 0;
        if (channelCache != null) {
            cachedCount = channelCache.getCount(0);
        }

        // Unlike requestPage, refresh params carry no direction, pageIndex, request param or
        // session key.
        ChannelLoadParams params = new ChannelLoadParams();
        params.firstItemId = firstItemId;
        params.firstTimestamp = firstTimestamp;
        params.lastItemId = lastItemId;
        params.lastTimestamp = lastTimestamp;
        params.cachedCount = cachedCount;

        if (DeviceUtils.isDebuggable()) {
            LogUtils.log("频道请求记录","强制全量刷新一次  chlid=" + getChannelServerId());
        }
        channelSource.refresh(new RssResponseHandler(this, response), params);

        // The page index is reset and saved as soon as the request is sent, not when it succeeds.
        pageIndex = 0;
        ConfigPreferences.setChannelPage(prefKey, pageIndex);
    }

    /**
     * Debug builds only: collects id to "title, channel name" pairs into a JSON object keyed by
     * the channel id, where a repeated id overwrites the earlier entry; errors are printed and
     * ignored.
     */
    protected void logItems(Item[] items) {
        if (DeviceUtils.isDebuggable()) {
            try {
                if (items != null && items.length > 0) {
                    JSONObject itemTitles = new JSONObject();
                    for (Item readItem : items) {
                        if (readItem != null) {
                            String id = readItem.getId();
                            String title = readItem.getTitle();
                            String channel = readItem.getChlname();
                            itemTitles.put(id, title + ", " + channel);
                        }
                    }

                    JSONObject channelRecord = new JSONObject();
                    channelRecord.put(getChannelServerId(), itemTitles);
                    LogUtils.print("Record List Data", channelRecord.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Direction 1 takes the last item as the new last cursor and fills the first cursor only if it
     * is still empty; any other direction moves only the first cursor to items[0]. Example: items
     * A, B, C with direction 1 and no first id yet give last=C and first=A, while direction 0
     * gives first=A only. In both cases endItemId becomes C.
     */
    protected void updateItemRange(Item[] items, int direction) {
        if (items == null) return;

        Item item;
        if (items.length > 0) {
            if (1 == direction) {
                item = items[items.length - 1];
                // A null last item skips this whole branch, including the fill of the first
                // cursor.
                if (item != null) {
                    lastItemId = item.getId();
                    lastTimestamp = item.getTimestamp();

                    if (TextUtils.isEmpty(firstItemId)) {
                        Item firstItem = items[0];
                        if (firstItem != null) {
                            firstItemId = firstItem.getId();
                            firstTimestamp = firstItem.getTimestamp();
                        }
                    }
                }
            } else {
                item = items[0];

                if (item != null) {
                    firstItemId = item.getId();
                    firstTimestamp = item.getTimestamp();
                }
            }

            item = items[items.length - 1];
            if (item != null) {
                endItemId = item.getId();
            }
        }
    }

    protected void handleMarker(RssMarker rssMarker, HttpDataRequest request, String markerType) {
        try {
            int currentType = Integer.valueOf(markerType);
            int direction = 0;
            // Direction comes from the request URL and defaults to 0 when it is absent or not all
            // digits.
            String directionValue = request.getUrlParam("direction");
            if (!TextUtils.isEmpty(directionValue) && TextUtils.isDigitsOnly(directionValue)) {
                direction = Integer.parseInt(directionValue);
            }

            switch (currentType) {
                case 0:
                    // Type 0 treats the marker as a refresh result; the cursors and refresh time
                    // are updated only if the cache accepted the refresh.
                    RssItemsByRefresh marker = (RssItemsByRefresh) rssMarker;
                    if (marker != null) {
                        if (DeviceUtils.isDebuggable()) {
                            LogUtils.log("频道请求记录","mSupplier == null ? " + (channelCache == null) + " chlid= " + getChannelServerId());
                        }

                        if (channelCache != null && channelCache.refresh(marker, serverId, false)) {
                            updateItemRange(marker.getNewslist(), direction);
                            ConfigPreferences.setRssLastRefreshItemsTime(System.currentTimeMillis(), getChannelServerId());
                        }
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRefreshResponse(RssItemsByRefresh resp, HttpDataRequest request) {
        loading = false;
        // Both "0" and "1" count as success, and in every case the server timestamp is saved as
        // this channel's recommend time.
        if (resp.getRet().equals("0") || resp.getRet().equals("1")) { //成功
            if (DeviceUtils.isDebuggable()) {
                LogUtils.log("频道请求记录", "" + getChannelServerId());
            }

            handleMarker(resp, request,"");
        } else {
            if (DeviceUtils.isDebuggable()) {
                LogUtils.log("频道请求记录", resp.getRet() + "  chlid=" + getChannelServerId());
            }
        }

        ConfigPreferences.setRecommendLastTime(String.valueOf(resp.getTimestamp()), channelSource.getChannel().getServerId());
    }

    public void onLoadMoreResponse(HttpDataRequest request, RssItemsByLoadMore resp, int type) {
        loading = false;

        // A null response only clears the loading flag.
        if (resp != null) {
            ConfigPreferences.setRecommendLastTime(String.valueOf(resp.getTimestamp()), channelSource.getChannel().getServerId());
            handleLoadMore(request, resp);
        }
    }

    protected void handleLoadMore(HttpDataRequest request, RssItemsByLoadMore data) {
        int direction = 0;
        String directionValue = request.getUrlParam("direction");
        if (!TextUtils.isEmpty(directionValue) && TextUtils.isDigitsOnly(directionValue)) {
            direction = Integer.parseInt(directionValue);
        }

        try {
            if (data != null && ("0".equals(data.getRet()) || "1".equals(data.getRet()))) {
                if (DeviceUtils.isDebuggable()) {
                    LogUtils.log("频道请求记录", "" + getChannelServerId());
                }

                //load more
                ArrayList newItems = new ArrayList<>();
                // If the cache is missing or rejects the data, onDataReady is still called with
                // null items, and direction 1 is reported as forward.
                if(channelCache != null && channelCache.loadMore(0, 0, data, direction, newItems, serverId, false)) {
                    ConfigPreferences.setRssLastRefreshItemsTime(System.currentTimeMillis(), getChannelServerId());
                }else{
                    if (DeviceUtils.isDebuggable()) {
                        LogUtils.log("频道请求记录", "" + getChannelServerId());
                    }
                    onDataReady(null, "", (1 == direction));
                }

                // The cursors move forward even when the cache did not accept the items.
                updateItemRange(data.getNewslist(), direction);
            } else {
                if (DeviceUtils.isDebuggable()) {
                    LogUtils.log("频道请求记录", data.getRet() + " chlid=" + getChannelServerId());
                }

                onDataReady(null, "", (1 == direction));
            }
        } catch (Exception e) {
            // Any exception ends in the same empty onDataReady call that a failed response gets.
            e.printStackTrace();

            onDataReady(null, "", (1 == direction));
        }
    }
}
