/*
 * Sits between a ChannelSource request and the caller's RequestListener. On data it picks the
 * response type by request tag, marks it as RSS, logs its items and lets RssChannelController
 * update the cache and cursors, and only then forwards the same object to the caller. Errors and
 * completion pass straight through to the caller.
 */
package com.tencent.readsdk.rss.channels.controller;

import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.HttpTagDispatch;
import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.http.network.HttpCode;
import com.tencent.readsdk.model.pojo.RssItemsByLoadMore;
import com.tencent.readsdk.model.pojo.RssItemsByRefresh;
import com.tencent.readsdk.shareprefrence.ConfigPreferences;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.LogUtils;

public class RssResponseHandler implements RequestListener {
    private RequestListener callback;
    final RssChannelController rssController;

    public RssResponseHandler(RssChannelController controller, RequestListener listener) {
        rssController = controller;
        callback = listener;
    }

    @Override
    public void onData(HttpDataRequest request, Object obj) {
        try {
            // A null request or object, or any other tag, is dropped without calling the caller's
            // onData.
            if (request != null && obj != null) {
                // Responses with this tag are handled as full refreshes and also store a fetch
                // time that takes no channel id; RSS_LIST_ITEMS_RECOMMEND responses go down the
                // load-more path.
                if (request.getTag().equals(HttpTagDispatch.HttpTag.RSS_INDEX_ANDITEMS)) {
                    if (DeviceUtils.isDebuggable()) {
                        LogUtils.log("频道请求记录", "" + rssController.getChannelServerId());
                    }

                    RssItemsByRefresh resp = (RssItemsByRefresh) obj;
                    rssController.logItems(resp.getNewslist());

                    resp.setDataIsRss();
                    ConfigPreferences.setRssLastFetchItemsTime(resp.getTimestamp());
                    rssController.onRefreshResponse(resp, request);
                    callback.onData(request, obj);
                } else if (request.getTag().equals(HttpTagDispatch.HttpTag.RSS_LIST_ITEMS_RECOMMEND)) {
                    RssItemsByLoadMore resp = (RssItemsByLoadMore) obj;
                    resp.setDataIsRss();
                    rssController.logItems(resp.getNewslist());

                    if (DeviceUtils.isDebuggable()) {
                        LogUtils.log("频道请求记录", "" + rssController.getChannelServerId());
                    }

                    rssController.onLoadMoreResponse(request, resp, 0);
                    callback.onData(request, obj);
                }
            }
        } catch (Exception e) {
            // Exceptions, including any thrown by the caller's onData, are printed and swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(HttpDataRequest request, HttpCode errorCode, String msg) {
        callback.onError(request, errorCode, msg);
    }

    @Override
    public void onComplete(HttpDataRequest request) {
        callback.onComplete(request);
    }
}
