/*
 * Keeps a channel's ordered list of article ids (idCache) in step with the items stored through
 * dbManager, and keeps a per-caller window of head and tail counts in countMap that marks how much
 * of that list each caller has read. loadData serves a page from the id list and the stored items.
 * loadMore merges a server page into the cache: it drops filtered ids, places fixed-position
 * items, adds cached items beyond the caller's window, makes room, saves and notifies the
 * callback. refresh rebuilds the list from a fresh server response. loadMore and refresh are
 * synchronized, so the shared id list and count windows change under one lock.
 */
package com.tencent.readsdk.cache;

import com.tencent.readsdk.model.pojo.ChannelId;
import com.tencent.readsdk.model.pojo.FixedPosItem;
import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.model.pojo.ItemBucket;
import com.tencent.readsdk.model.pojo.RssItemsByLoadMore;
import com.tencent.readsdk.model.pojo.RssItemsByRefresh;
import com.tencent.readsdk.model.pojo.RssMarker;
import com.tencent.readsdk.module.home.main.ItemSelectListener;
import com.tencent.readsdk.rss.RssChangeInfo;
import com.tencent.readsdk.rss.channels.ItemTimeFiller;
import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.rss.channels.channel.ChannelRenderTypes;
import com.tencent.readsdk.shareprefrence.ConfigPreferences;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ChannelIndexCache extends BaseListCacheManager {

    public ChannelIndexCache(String channelId, ListCacheCallback listCacheCallback, Channel channel, String callbackKey) {
        super(channelId, listCacheCallback, channel, callbackKey);
    }


    /**
     * Builds a new id cache from the parcel, replacing whatever idCache held before.
     */
    @Override
    protected void restoreParcel(ChannelIdCache.CacheParcel cacheParcel) {
        idCache = new ChannelIdCacheImpl();
        idCache.setCacheParcel(cacheParcel);
    }

    /**
     * Reads one page of ids at offset from the id cache, loads their items, and reports them to
     * selectListener. It returns true only when there is a listener and the page counts as a
     * success.
     */
    @Override
    protected boolean loadData(int offset, boolean pull_up, int length,
                               ArrayList<String> articleIdsShowingOut, String dimension,
                               boolean isSubscribe, String from, RssMarker rssMarker, ItemSelectListener selectListener) {
        boolean isSuccess = false;
        ArrayList<String> dirtyIds = new ArrayList<>();
        boolean viaIdCache = true;
        // Hidden or filtered channels pass false for the id-cache flag, which also lowers the
        // success threshold further down.
        if (ChannelRenderTypes.isHidden(channel) || ChannelRenderTypes.isFiltered(channel)) {
            viaIdCache = false;
        }
        List<ChannelId> ids = idCache.queryIds(offset, length, pull_up, viaIdCache);
        List<Item> itemList = dbManager.queryItems(ids, cacheKey, dirtyIds);
        // Ids that queryItems reports in dirtyIds are dropped from the id list, so later reads do
        // not ask for them again.
        if (dirtyIds.size() > 0) {
            for (String dirtyId : dirtyIds) {
                if (dirtyId != null && idCache != null) {
                    idCache.removeId(dirtyId);
                }
            }
        }
        // A page holding just one item of article type "19" is treated as empty: that id is
        // removed and the list cleared.
        if (itemList.size() == 1) {
            Item item = itemList.get(0);
            if (item != null && "19".equals(item.getArticletype())) {
                idCache.removeId(item.getId());
                itemList.clear();
            }
        }
        // A paged upward read from a nonzero offset through the id cache needs at least five items
        // to succeed. Any other read needs only one.
        if (pull_up && offset != 0 && viaIdCache) {
            isSuccess = itemList.size() >= 5;
        } else {
            isSuccess = itemList.size() > 0;
        }
        if (selectListener != null) {
            ItemBucket itemBucket = new ItemBucket();
            itemBucket.setItems(itemList);
            selectListener.onItemSelected(itemBucket);
            if (isSuccess) {
                CountWindow window = countMap.get(from);
                if (window == null) {
                    window = new CountWindow();
                    countMap.put(from, window);
                }
                if (pull_up) {
                    // The tail moves to the end of this page, capped by the id count. With offset
                    // 20, 10 items and 25 ids, tailCount is 25.
                    window.tailCount = Math.min(idCache.getIdCount(), offset + itemList.size());
                } else {
                    // The head moves back by the page size and never goes below zero. With offset
                    // 3 and 10 items, headCount is 0.
                    window.headCount = Math.max(0, offset - itemList.size());
                }
                if (DeviceUtils.isDebuggable()) {
                    LogUtils.e("ChannelIndex", from + " after read channel= " + cacheKey + "  top= " + window.headCount + "  bottom= " + window.tailCount + "  direction= " + (pull_up ? "UP_PULL" : "DOWN_PULL"));
                }
                return true;
            } else {
                // A failed read that returned nothing empties the whole id list. This happens only
                // when a listener was given.
                if (itemList.size() == 0 && idCache != null) {
                    idCache.clearIds();
                }
            }
        }
        return false;
    }

    @Override
    protected boolean canUseCache(boolean isFirstPage, boolean isScrolling) {
        // The cache is used only for a first page that is being scrolled.
        return isFirstPage && isScrolling;
    }

    @Override
    protected boolean isIndexValid(int index) {
        return true;
    }

    /**
     * Keeps only the items whose id appears in ids, preserving item order and dropping null items.
     * When either array is null or both have the same length, items is returned as is, without
     * comparing ids.
     */
    protected Item[] filterItemsById(ChannelId[] ids, Item[] items) {
        if (ids == null || items == null || ids.length == items.length) {
            return items;
        }
        HashMap<String, ChannelId> idMap = new HashMap<>();
        for (ChannelId id : ids) {
            if (id != null) {
                idMap.put(id.getId(), id);
            }
        }
        List<Item> itemList = new ArrayList<>();
        for (Item item : items) {
            if (item != null && idMap.containsKey(item.getId())) {
                itemList.add(item);
            }
        }
        Item[] realItems = new Item[itemList.size()];
        itemList.toArray(realItems);
        return realItems;
    }

    @Override
    public synchronized boolean loadMore(int index, int length, RssItemsByLoadMore rssItemsByLoadMore,
                                         int up_pull, List<String> dirtyIds, String from, boolean isSubscribe) {
        if (rssItemsByLoadMore == null || rssItemsByLoadMore.getNewslist() == null) {
            return false;
        }
        // The fixed list is cleared on the response object itself, so every later
        // getFixed_pos_list call in this method also returns null.
        if (ConfigPreferences.isHideTop()) {
            rssItemsByLoadMore.setFixed_pos_list(null);
        }
        FixedPosItem[] fixedPosItems = rssItemsByLoadMore.getFixed_pos_list();
        Item[] rawItems = rssItemsByLoadMore.getNewslist();
        ArrayList<Integer> removedIndexes = new ArrayList<>();
        // Ids are built from the raw page and filtered against dirtyIds. The items are then
        // realigned to the surviving ids, and filterItems records the index of each item it drops
        // so the matching ids can be removed.
        ChannelId[] ids = buildChannelIds(rawItems, rssItemsByLoadMore.getChangeInfo(),
                fixedPosItems);
        ids = filterChannelIds(ids, dirtyIds);
        Item[] tempRawItems = filterItemsById(ids, rawItems);
        Item[] items = filterItems(tempRawItems, removedIndexes);
        // Compaction runs only when at least one id would remain. If every id would be removed,
        // ids is kept as it is.
        if (removedIndexes.size() > 0 && (ids.length - removedIndexes.size() > 0)) {
            // drop the ids at the indexes whose items were filtered out
            ChannelId[] tempIds = new ChannelId[ids.length - removedIndexes.size()];
            int beforeRemoveIdCount = 0;
            int i = 0;
            while (i < tempIds.length) {
                // Assumes removedIndexes is in ascending order. With ids of length 5 and
                // removedIndexes [1, 3], tempIds becomes ids[0], ids[2], ids[4]; each match skips
                // one source id without advancing i.
                if (beforeRemoveIdCount < removedIndexes.size() && (i + beforeRemoveIdCount == removedIndexes.get(beforeRemoveIdCount))) {
                    beforeRemoveIdCount++;
                    continue;
                }
                tempIds[i] = ids[i + beforeRemoveIdCount];
                i++;
            }
            ids = tempIds;
        }
        // The server's delete list is added to the caller's dirtyIds, so those ids are removed
        // from the cache below and reported back.
        String[] delete_list = rssItemsByLoadMore.getDelete_list();
        if (dirtyIds != null && delete_list != null) {
            for (String id : delete_list) {
                dirtyIds.add(id);
            }
        }
        ArrayList<Item> realItemList = new ArrayList<>(Arrays.asList(items));
        ItemTimeFiller.spreadTimeStrings(realItemList);
        onItemsLoaded(items);
        ArrayList<ChannelId> idList = new ArrayList<>(Arrays.asList(ids));
        // mergeFixedPosItems rewrites idList in place, which is why ids is rebuilt from idList
        // right after.
        items = mergeFixedPosItems(idList, items, from,
                rssItemsByLoadMore.getFixed_pos_list(),
                rssItemsByLoadMore.getChangeInfo());
        // Fixed-position ids are handed back in dirtyIds after merging, when the caller passed it.
        if (dirtyIds != null && rssItemsByLoadMore.getFixed_pos_list() != null) {
            for (FixedPosItem fixedPosItem : fixedPosItems) {
                if (fixedPosItem != null) {
                    dirtyIds.add(fixedPosItem.id);
                }
            }
        }
        ids = new ChannelId[idList.size()];
        idList.toArray(ids);
        // A page with no ids left returns false without touching the cache or notifying the
        // callback.
        if (ids.length > 0) {
            applyCacheCounts(items);
            attachCommentInfo(items);
            if (idCache != null) {
                // Each dirty id first adjusts the count windows and is then removed from the id
                // list.
                if (dirtyIds != null && dirtyIds.size() > 0) {
                    for (String dirtyId : dirtyIds) {
                        shiftCounts(dirtyId, from, false);
                        if (idCache != null) {
                            idCache.removeId(dirtyId);
                        }
                    }
                }
                CountWindow window = countMap.get(from);
                if (window != null) {
                    int offset = 0;
                    // A downward pull continues from the caller's head count and an upward pull
                    // from its tail count. Up to maxIdCount cached ids in that direction are
                    // loaded and appended after the fresh items.
                    if (up_pull != 1) {
                        offset = window.headCount;
                    } else {
                        offset = window.tailCount;
                    }
                    List<ChannelId> cachedIds = idCache.queryIds(offset, ChannelIdCache.maxIdCount, up_pull == 1, false);
                    if (cachedIds != null && cachedIds.size() > 0) {
                        List<Item> cachedItems = dbManager.queryItems(cachedIds, cacheKey, null);
                        if (cachedItems != null && cachedItems.size() > 0) {
                            Item[] tempItems = new Item[items.length + cachedItems.size()];
                            Item[] cachedItemArray = new Item[cachedItems.size()];
                            cachedItems.toArray(cachedItemArray);
                            System.arraycopy(items, 0, tempItems, 0, items.length);
                            System.arraycopy(cachedItemArray, 0, tempItems, items.length, cachedItems.size());
                            items = tempItems;
                        }
                    }
                }
                ArrayList<ChannelId> finalRemoveIds = new ArrayList<>();
                // Count windows are shifted for the ids that would push the list past maxIdCount.
                // The ids actually evicted come back from saveItemsWithIds in finalRemoveIds.
                evictOverflow(ids, up_pull, from, false);
                idCache.saveItemsWithIds(index, items, up_pull, items.length, ids, finalRemoveIds);
                // Each new id then shifts the count windows again with the flag set to true.
                for (ChannelId id : ids) {
                    shiftCounts(id.getId(), from, true);
                }
                List<String> finalDirtyIds = new ArrayList<>();
                // Evicted ids leave channelIdMap and are handed to the caller through dirtyIds,
                // when it passed a list.
                if (finalRemoveIds.size() > 0) {
                    for (ChannelId channelId : finalRemoveIds) {
                        if (channelId != null && channelId.getId() != null) {
                            channelIdMap.remove(channelId.getId());
                            finalDirtyIds.add(channelId.getId());
                        }
                    }
                }
                if (dirtyIds != null) {
                    dirtyIds.addAll(finalDirtyIds);
                }
            } else {
                // With no id cache yet, one is built from this page and the caller's counts start
                // over.
                idCache = new ChannelIdCacheImpl(ids, items);
                resetCounts(from);
            }
            // The callback is notified before isOver and the unread count are stored on the id
            // cache.
            notifyCallback(from, items, dirtyIds, up_pull, "1",
                    rssItemsByLoadMore.getIsOver(), rssItemsByLoadMore.getTopUnReadNum());
            idCache.setIsOver(rssItemsByLoadMore.getIsOver());
            idCache.setTopUnReadNum(rssItemsByLoadMore.getTopUnReadNum());
            if (isSubscribe) {
                CountWindow window = countMap.get(from);
                if (window == null) {
                    window = new CountWindow();
                    countMap.put(from, window);
                }
                if (up_pull == 1) {
                    // For subscriptions the window widens by the number of delivered items. With
                    // tailCount 10, 8 items and 15 ids, tailCount becomes 15; headCount shrinks by
                    // the same amount but never below zero.
                    window.tailCount = Math.min(idCache.getIdCount(), window.tailCount + items.length);
                } else {
                    window.headCount = Math.max(0, window.headCount - items.length);
                }
                if (DeviceUtils.isDebuggable()) {
                    LogUtils.e("ChannelIndex", from + " after update More  channel= " + cacheKey + "  top= " + window.headCount + "  bottom= " + window.tailCount + "  direction= " + up_pull);
                }
            }
            // The items are saved with the flag false, while refresh saves with true.
            saveItems(false, items);
            return true;
        }
        return false;
    }

    /**
     * Replaces the channel's list with a fresh server page. The ids argument is ignored and
     * rebuilt from items, and rssItemsByRefresh must be non-null because it is read without a
     * check.
     */
    @Override
    public synchronized boolean refresh(ChannelId[] ids, Item[] items, RssChangeInfo changeInfo,
                                        String dimension, RssItemsByRefresh rssItemsByRefresh, boolean changed) {
        if (items == null) {
            return false;
        }
        // channelIdMap is emptied first, so only ids from this refresh stay mapped.
        channelIdMap.clear();
        if (ConfigPreferences.isHideTop()) {
            rssItemsByRefresh.setFixed_pos_list(null);
        }
        ids = buildChannelIds(items, changeInfo, rssItemsByRefresh.getFixed_pos_list());
        ArrayList<Integer> removedIndexes = new ArrayList<>();
        // No dirty list is passed here, and the ids are not realigned by id. Ids and items must
        // stay index-aligned from buildChannelIds for the compaction below to work.
        ids = filterChannelIds(ids, null);
        items = filterItems(items, removedIndexes);
        if (removedIndexes.size() > 0 && (ids.length - removedIndexes.size() > 0)) {
            // drop the ids at the indexes whose items were filtered out
            ChannelId[] tempIds = new ChannelId[ids.length - removedIndexes.size()];
            int beforeRemoveIdCount = 0;
            int i = 0;
            while (i < tempIds.length) {
                // Same compaction as in loadMore: removedIndexes must be ascending, and each
                // match skips one id of the source array.
                if (beforeRemoveIdCount < removedIndexes.size() && (i + beforeRemoveIdCount == removedIndexes.get(beforeRemoveIdCount))) {
                    beforeRemoveIdCount++;
                    continue;
                }
                tempIds[i] = ids[i + beforeRemoveIdCount];
                i++;
            }
            ids = tempIds;
        }
        ArrayList<ChannelId> idList = new ArrayList<>(Arrays.asList(ids));
        onItemsLoaded(items);
        ArrayList<Item> realItemList = new ArrayList<>(Arrays.asList(items));
        ItemTimeFiller.spreadTimeStrings(realItemList);
        items = mergeFixedPosItems(idList, items, dimension,
                rssItemsByRefresh.getFixed_pos_list(),
                rssItemsByRefresh.getChangeInfo());
        ids = new ChannelId[idList.size()];
        idList.toArray(ids);
        applyCacheCounts(items);
        attachCommentInfo(items);
        // The callback fires before the cache is updated, with an empty dirty list, so it still
        // fires when saving to an existing cache fails and false is returned.
        notifyCallback(dimension, items, new ArrayList<>(), 1, "0",
                rssItemsByRefresh.getIsOver(), rssItemsByRefresh.getTopUnReadNum());
        if (idCache == null) {
            idCache = new ChannelIdCacheImpl(ids, items);
            idCache.setIsOver(rssItemsByRefresh.getIsOver());
            idCache.setTopUnReadNum(rssItemsByRefresh.getTopUnReadNum());
            if (changed) {
                resetCounts(dimension);
                appendCount(dimension, items);
            }
            saveItems(true, items);
            return true;
        } else {
            idCache.setIsOver(rssItemsByRefresh.getIsOver());
            idCache.setTopUnReadNum(rssItemsByRefresh.getTopUnReadNum());
            // Counts are reset and the items saved only when the existing cache accepts the new
            // ids.
            if (idCache.saveItems(0, null, ids.length, ids.length, ids)) {
                if (changed) {
                    resetCounts(dimension);
                    appendCount(dimension, items);
                }
                saveItems(true, items);
                return true;
            }
            return false;
        }
    }

    /**
     * Moves fixed-position items to their slots and leaves the remaining items in their original
     * order. idList is rewritten to match the returned array. With no fixed items, both are
     * returned unchanged.
     */
    protected Item[] mergeFixedPosItems(List<ChannelId> idList, Item[] items, String dimension,
                                        FixedPosItem[] fixedPosItems, RssChangeInfo changeInfo) {
        if (fixedPosItems == null || fixedPosItems.length == 0) {
            return items;
        }
        HashMap<String, ChannelId> idMap = new HashMap<>();
        LinkedHashMap<String, Item> itemMap = new LinkedHashMap<>();
        HashMap<Integer, FixedPosItem> fixedPosItemHashMap = new HashMap<>();
        for (ChannelId id : idList) {
            if (id != null) {
                idMap.put(id.getId(), id);
            }
        }
        for (Item item : items) {
            if (item != null) {
                itemMap.put(item.getId(), item);
            }
        }
        int realItemLength = items.length;
        for (FixedPosItem fixedPosItem : fixedPosItems) {
            Item item = null;
            // A fixed item found in this page is taken out of the normal flow, so the array length
            // stays the same.
            if (itemMap.containsKey(fixedPosItem.id)) {
                item = itemMap.remove(fixedPosItem.id);
                idList.remove(new ChannelId(fixedPosItem.id));
            }
            if (item == null) {
                // A fixed item missing from the page is loaded from the database and adds one
                // slot. Fixed items found in neither place are skipped.
                item = dbManager.queryItem(fixedPosItem.id, cacheKey);
                if (item != null) {
                    idList.remove(new ChannelId(fixedPosItem.id));
                    realItemLength++;
                }
            }
            if (item != null) {
                fixedPosItem.mItem = item;
                if (idCache != null) {
                    // The fixed id is removed from the id cache so it is not also served from its
                    // old position.
                    idCache.removeId(fixedPosItem.id);
                }
                // Fixed items are keyed by position, so a later item with the same fixed_pos
                // replaces an earlier one.
                fixedPosItemHashMap.put(fixedPosItem.fixed_pos, fixedPosItem);
            }
        }
        // fixed-position items take their slots, the remaining items fill the rest in order
        Item[] realItems = new Item[realItemLength];
        List<ChannelId> tempIdList = new ArrayList<>();
        tempIdList.addAll(idList);
        idList.clear();
        int idIndex = 0;
        // With page A, B, C and a stored fixed item F at position 1, the length is 4 and the
        // result is A, F, B, C.
        for (int i = 0; i < realItemLength; i++) {
            if (fixedPosItemHashMap.containsKey(i)) {
                FixedPosItem fixedPosItem = fixedPosItemHashMap.remove(i);
                realItems[i] = fixedPosItem.mItem;
                ChannelId[] channelIds = buildChannelIds(new Item[]{fixedPosItem.mItem},
                        changeInfo, fixedPosItems);
                idList.add(channelIds[0]);
            } else {
                if (idIndex >= 0 && idIndex < tempIdList.size()) {
                    String id = tempIdList.get(idIndex).getId();
                    realItems[i] = itemMap.get(id);
                    idList.add(idMap.get(id));
                    idIndex++;
                }
            }
        }
        return realItems;
    }

    /**
     * Computes how many ids would exceed maxIdCount and shifts the count windows for them without
     * removing any ids. With 195 cached ids, 10 new ids and a limit of 200, five ids are chosen.
     */
    public void evictOverflow(ChannelId[] ids, int up_pull, String from, boolean isSubscribe) {
        int removeIdCount = (idCache.getIdCount() + ids.length) - ChannelIdCache.maxIdCount;
        removeIdCount = removeIdCount > 0 ? removeIdCount : 0;
        if (removeIdCount <= 0) {
            return;
        }
        List<ChannelId> removeIds = new ArrayList<>();
        // A downward pull picks the ids at the end of the list, and any other value picks the ones
        // at the start.
        if (0 == up_pull) {
            removeIds.addAll(idCache.queryIds(idCache.getIdCount() - removeIdCount, removeIdCount, true, false));
        } else {
            removeIds.addAll(idCache.queryIds(0, removeIdCount, true, false));
        }
        for (ChannelId id : removeIds) {
            if (id != null) {
                shiftCounts(id.getId(), from, isSubscribe);
            }
        }
    }
}
