/*
 * ChannelIdCache that keeps the channel id list in the inherited cacheParcel and guards every
 * access with the inherited lock. Saving replaces or keeps the ids, then calls removeItemsFromIds
 * for the saved range. Querying copies a window of ids starting at a position.
 */
package com.tencent.readsdk.cache;

import com.tencent.readsdk.model.pojo.ChannelId;
import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GeneralChannelIdCache extends ChannelIdCache {

    public GeneralChannelIdCache() {
    }

    public GeneralChannelIdCache(ChannelIdCache channelIdCache) {
        super(channelIdCache);
    }

    /**
     * After the base class stores ids and items, the first requestSize positions are passed to
     * removeItemsFromIds.
     */
    public GeneralChannelIdCache(ChannelId[] ids, Item[] items, int requestSize) {
        super(ids, items, requestSize);
        removeItemsFromIds(0, requestSize, items);
    }


    @Override
    public boolean saveItems(int startPosition, Item[] items, int position, int pageSize, ChannelId[] ids) {
        // The first save creates cacheParcel from ids; later saves swap the new ids into the
        // existing parcel. Always returns true.
        synchronized (lock) {
            if(cacheParcel == null){
                cacheParcel = new CacheParcel(ids);
            }else{
                cacheParcel.setIds(ids);
            }
            removeItemsFromIds(startPosition, pageSize, items);
            return true;
        }
    }


    @Override
    public boolean saveItemsWithIds(int startPosition, Item[] items, int position, int pageSize, ChannelId[] ids, List<ChannelId> evictedIds) {
        synchronized (lock) {
            // Only removeItemsFromIds runs here, and the stored ids are left as they are. Always
            // returns true.
            removeItemsFromIds(startPosition, pageSize, items);
            return true;
        }
    }


    @Override
    public List<ChannelId> queryIds(int position, int count, boolean needAll, boolean needFresh) {
        synchronized (lock) {
            List<ChannelId> ids = new ArrayList<ChannelId>();
            try {
                int realCount = clampCount(position, count);
                if(cacheParcel!= null){
                    ChannelId[] channelIds = cacheParcel.getIds();
                    // Stops at the array end or after realCount slots, and null slots are skipped,
                    // so the list can be shorter than count.
                    for (int i = 0; position + i < channelIds.length && i < realCount; ++i) {
                        ChannelId channelId = channelIds[position + i];
                        if (channelId != null) {
                            ids.add(channelId);
                        }
                    }
                }
            }catch (Exception e){
                // Any exception, including one from clampCount, is printed, and the ids gathered
                // so far are returned.
                e.printStackTrace();
            }
            return ids;
        }
    }



    /**
     * Recomputes count from the index of the last requested slot when that slot lies inside the
     * ids and has a group id. For position 2, count 3 and 10 ids, index is 4 and realCount is 4 +
     * 1 - 2 = 3. A null id at that slot throws. The result never goes below 0.
     */
    private int clampCount(int position, int count) {
        int realCount = count;
        if(cacheParcel != null){
            ChannelId[] ids = cacheParcel.getIds();
            if (position + count < ids.length) {
                int index = position + count - 1;
                if (index < 0) {
                    index = 0;
                }
                ChannelId id = ids[index];
                if (!StringUtils.isEmpty(id.getGroupId())) {
                    realCount = index + 1 - position;
                }
            }
        }
        if (realCount < 0) {
            realCount = 0;
        }
        return realCount;
    }

    @Override
    public ChannelIdCache copyCache() {
        return new GeneralChannelIdCache(this);
    }

    @Override
    public Object clone() {
        return copyCache();
    }
}
