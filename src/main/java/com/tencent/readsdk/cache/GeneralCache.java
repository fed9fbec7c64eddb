/*
 * Serves one channel's list from two stores: the ordered id list in idCache and the item bodies in
 * dbManager under the table cacheKey. refresh filters a freshly fetched page, replaces the id list
 * and saves the items; loadMore filters and saves an extra page. Both methods lock the instance,
 * and both pass items to the listener before saving them. loadData reads a page of ids from
 * idCache and either hands the stored items to the caller's callback or reports which ids are
 * missing. Home-screen callers get a per-caller CountWindow that records how far the list has been
 * read from the top and the bottom.
 */
package com.tencent.readsdk.cache;

import com.tencent.readsdk.model.pojo.ChannelId;
import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.model.pojo.ItemBucket;
import com.tencent.readsdk.model.pojo.RssItemsByLoadMore;
import com.tencent.readsdk.model.pojo.RssItemsByRefresh;
import com.tencent.readsdk.model.pojo.RssMarker;
import com.tencent.readsdk.module.home.main.ItemSelectListener;
import com.tencent.readsdk.rss.RssChangeInfo;
import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class GeneralCache extends BaseListCacheManager {


    public GeneralCache(
            String channelId, ListCacheCallback callback, Channel channelInfo,
            String callbackKey) {
        super(channelId, callback, channelInfo, callbackKey);
    }

    /**
     * Each restore builds a new GeneralChannelIdCache around the restored parcel, replacing any
     * idCache already present.
     */
    @Override
    protected void restoreParcel(ChannelIdCache.CacheParcel cacheParcel) {
        idCache = new GeneralChannelIdCache();
        idCache.setCacheParcel(cacheParcel);
    }

    /**
     * Looks up the callback for caller and asks idCache for up to pageSize ids from position. It
     * then reads those items from dbManager, which fills missingIds. When nothing is missing, the
     * items go to onDataReady. Otherwise the callback receives the missing ids and
     * getCachedCount(0) through onLoaded. The method returns false on both paths.
     */
    @Override
    protected boolean loadData(int position, boolean loadMore, int pageSize, ArrayList<String> handleTimesId, String header, boolean inHome, String caller, RssMarker rssMarker, ItemSelectListener itemSelectListener) {
        ListCacheCallback callback = callbackMap.get(caller);
        List<ChannelId> channelIds = idCache.queryIds(position, pageSize, true, false);
        List<String> missingIds = new ArrayList<String>();
        List<Item> items = dbManager.queryItems(channelIds, cacheKey, missingIds);
        //缓存中已有全部数据则直接返回, 否则回调缺失的 id
        if (missingIds.size() == 0) {
            ItemBucket bucket = new ItemBucket();
            bucket.setItems(items);
            if (callback != null) {
                callback.onDataReady(bucket, header, loadMore);
            }
            // The caller's CountWindow is created on first use. Example with position 40 and 20
            // items: loading more sets tailCount to 60, and loading from the top sets headCount to
            // 20.
            if (inHome) {
                CountWindow counts = countMap.get(caller);
                if (counts == null) {
                    counts = new CountWindow();
                    countMap.put(caller, counts);
                }
                if (loadMore) {
                    counts.tailCount = position + items.size();
                } else {
                    counts.headCount = position - items.size();
                }
                if (DeviceUtils.isDebuggable()) {
                    LogUtils.logInfo("ChannelIndex", caller + " after read channel= " + cacheKey + "  top= " + counts.headCount + "  bottom= " + counts.tailCount + "  direction= " + (loadMore ? "UP_PULL" : "DOWN_PULL"));
                }
            }
        } else if (callback != null) {
            callback.onLoaded(missingIds, getCachedCount(0));
        }
        return false;
    }

    /**
     * Whether the cache is used is decided by cacheEnable alone.
     */
    @Override
    protected boolean canUseCache(boolean isHome, boolean cacheEnable) {
        return cacheEnable;
    }

    /**
     * Indices at or beyond ChannelIdCache.maxIdCount are rejected, matching the cap on the stored
     * id list.
     */
    @Override
    protected boolean isIndexValid(int index) {
        return index < ChannelIdCache.maxIdCount;
    }


    /**
     * A null page counts as handled and returns true. Otherwise the items are filtered, counted
     * and announced through onItemsLoaded, then saved to idCache and the item store. The callback
     * is notified next. Ids named in loadHandleCountIds are removed from idCache only after that
     * notification. The method returns true whenever the page is non-null.
     */
    @Override
    public synchronized boolean loadMore(int index, int count, RssItemsByLoadMore rssItemList, int positionId, List<String> loadHandleCountIds, String header, boolean isHomeSelectState) {
        if (rssItemList == null) {
            return true;
        }
        rssItemList.getChangeInfo();
        Item[] rssItems = rssItemList.getNewslist();
        Item[] newRssItems = filterItems(rssItems, null);
        applyCacheCounts(newRssItems);
        onItemsLoaded(newRssItems);
        if (idCache != null) {
            idCache.saveItemsWithIds(index, newRssItems, Math.max(count, newRssItems.length), 20, null, new ArrayList<ChannelId>());
            if (isHomeSelectState) {
                appendCount(header, newRssItems);
            }
            saveItems(true, newRssItems);
        }
        notifyCallback(header, newRssItems, loadHandleCountIds, 1, "", 0, 0);
        if (loadHandleCountIds != null) {
            for (String id : loadHandleCountIds) {
                if (idCache != null) {
                    idCache.removeId(id);
                }
            }
        }
        return true;
    }

    /**
     * Clears channelIdMap, then filters ids and items. filterItems records the positions of the
     * items it drops, so the matching ids are removed to keep ids aligned with items. Example: ids
     * [a,b,c,d,e] with removed indexes [1,3] gives [a,c,e]. The walk requires the removed indexes
     * in ascending order. The id cache is updated before the callback and home counts are handled,
     * and the items are stored last.
     */
    @Override
    public synchronized boolean refresh(ChannelId[] ids, Item[] items, RssChangeInfo changeInfo, String header, RssItemsByRefresh rssItems, boolean isHomeSelectState) {
        final ArrayList<Integer> removedIndexes = new ArrayList<Integer>();
        channelIdMap.clear();
        final ChannelId[] commonIds = filterChannelIds(ids, null);
        final Item[] newRssItems = filterItems(items, removedIndexes);
        ChannelId[] filteredIds = commonIds;
        // If filtering would remove every id, the unfiltered id list is kept.
        if (removedIndexes.size() > 0 && commonIds.length - removedIndexes.size() > 0) {
            final ChannelId[] tmpChannelIds = new ChannelId[commonIds.length - removedIndexes.size()];
            for (int i = 0, k = 0; i < tmpChannelIds.length; ) {
                if (k < removedIndexes.size() && i + k == removedIndexes.get(k)) {
                    ++k;
                } else {
                    tmpChannelIds[i] = filteredIds[i + k];
                    ++i;
                }
            }
            filteredIds = tmpChannelIds;
        }
        onItemsLoaded(newRssItems);
        // The id cache is sized for at least 20 entries, or the page length when that is larger.
        int cacheCount = Math.max(20, newRssItems.length);
        applyCacheCounts(newRssItems);
        //先更新缓存信息
        if (idCache == null) {
            idCache = new GeneralChannelIdCache(filteredIds, newRssItems, Math.max(20, newRssItems.length));
        } else {
            idCache.saveItems(0, newRssItems, cacheCount, 20, filteredIds);
        }
        notifyCallback(header, newRssItems, new ArrayList<String>(), 1, "", 0, 0);
        // Home counts restart from this page, because a refresh replaces the list.
        if (isHomeSelectState) {
            resetCounts(header);
            appendCount(header, newRssItems);
        }
        saveItems(true, newRssItems);
        return true;
    }
}
