/*
 * Keeps an ordered array of channel ids inside the inherited cacheParcel and merges newly fetched
 * ids into it under the shared lock, never letting the merged array grow past maxIdCount.
 * saveItemsWithIds either puts new ids in front (direction 0) or at the end (any other direction),
 * and reports the old ids pushed out by the cap through the caller's evictedIds list. queryIds
 * reads from the same array, and copyCache and clone both build a new instance from this one
 * through the copy constructor.
 */
package com.tencent.readsdk.cache;

import com.tencent.readsdk.model.pojo.ChannelId;
import com.tencent.readsdk.model.pojo.Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class ChannelIdCacheImpl extends ChannelIdCache {

    public ChannelIdCacheImpl(ChannelIdCache channelIdCache) {
        super(channelIdCache);
    }

    public ChannelIdCacheImpl() {
    }

    public ChannelIdCacheImpl(ChannelId[] ids, Item[] items) {
        super(ids, items, 0);
    }


    /**
     * Replaces the stored id array with ids when ids is non-empty and returns true; null or empty
     * ids leave the stored array as it is and return false.
     */
    @Override
    public boolean saveItems(int startPosition, Item[] items, int requestSize, int remoteRequestSize, ChannelId[] ids) {
        synchronized (lock) {
            if (ids != null && ids.length != 0) {
                cacheParcel.setIds(ids);
                return true;
            }
            return false;
        }
    }

    /**
     * The merged array's length is the smaller of old plus new and maxIdCount. Example with
     * maxIdCount 5, old [a,b,c,d] and new [x,y]: direction 0 evicts [d] and stores [x,y,a,b,c];
     * any other direction evicts [a] and stores [b,c,d,x,y]. The return value is that of
     * ArrayList.addAll, so it is true only when at least one id was evicted.
     */
    @Override
    public boolean saveItemsWithIds(int startPosition, Item[] items, int direction, int remoteRequestSize, ChannelId[] ids, List<ChannelId> evictedIds) {
        synchronized (lock) {
            ChannelId[] evicted = {};
            try {
                ChannelId[] oldIds;
                // With no parcel or nothing to merge, the stored ids are untouched and the empty
                // evicted array makes the result false.
                if(cacheParcel==null||ids==null||ids.length==0)
                    return evictedIds.addAll(Arrays.asList(evicted));

                oldIds = cacheParcel.getIds();
                ChannelId[] newIds = new ChannelId[oldIds.length + ids.length > maxIdCount ? maxIdCount : oldIds.length + ids.length];
                switch (direction) {
                    case 0:
                        if (oldIds.length + ids.length > maxIdCount) {
                            evicted = new ChannelId[oldIds.length + ids.length - maxIdCount];
                            // Prepending pushes the newest-stored old ids off the end, so the
                            // evicted block is the tail of oldIds.
                            System.arraycopy(oldIds, (oldIds.length - (oldIds.length + ids.length - maxIdCount)), evicted, 0, oldIds.length + ids.length - maxIdCount);
                        }
                        System.arraycopy(ids, 0, newIds, 0, ids.length);
                        // Copies only as many old ids as still fit after the new ones.
                        System.arraycopy(oldIds, 0, newIds, ids.length, maxIdCount - ids.length > oldIds.length ? oldIds.length : maxIdCount - ids.length);
                        break;
                    default:
                        if (oldIds.length + ids.length > maxIdCount) {
                            evicted = new ChannelId[oldIds.length + ids.length - maxIdCount];
                            System.arraycopy(oldIds, 0, evicted, 0, oldIds.length + ids.length - maxIdCount);
                        }
                        // When the new ids do not fit in the free room, startIndex skips the
                        // oldest ids by the overflow count; in the example above it is 1, so b, c
                        // and d are kept.
                        int startIndex = maxIdCount - oldIds.length > ids.length ? 0 : (oldIds.length + ids.length - maxIdCount);
                        int oldIdLength = oldIds.length - startIndex;
                        System.arraycopy(oldIds, startIndex, newIds, 0, oldIdLength);
                        System.arraycopy(ids, 0, newIds, oldIdLength, ids.length);
                        break;

                }
                cacheParcel.setIds(newIds);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return evictedIds.addAll(Arrays.asList(evicted));
        }
    }

    /**
     * With needAll, returns up to count ids starting at position; otherwise returns the ids at
     * indices below position. Null slots are skipped, so the list can be shorter: for [a,null,c,d]
     * with position 1 and count 2, needAll gives [c] and the other mode gives [a]. Without a
     * parcel the list is empty.
     */
    @Override
    public List<ChannelId> queryIds(int position, int count, boolean needAll, boolean needFresh) {
        synchronized (lock) {
            List<ChannelId> ids;
            ChannelId channelId;
            int i = 0;
            ids = new ArrayList<ChannelId>();
            if (cacheParcel != null) {
                ChannelId channelIds[] = cacheParcel.getIds();
                if (needAll) {
                    for (i = 0; position + i < channelIds.length && i < count; i++) {
                        channelId = channelIds[position + i];
                        if (channelId != null) {
                            ids.add(channelId);
                        }
                    }
                } else {
                    for (i = 0; i < position && i < channelIds.length; i++) {
                        channelId = channelIds[i];
                        if (channelId != null) {
                            ids.add(channelId);
                        }
                    }
                }
            }
            return ids;
        }
    }


    @Override
    public ChannelIdCache copyCache() {
        return new ChannelIdCacheImpl(this);
    }

    @Override
    public Object clone() {
        return copyCache();
    }
}
