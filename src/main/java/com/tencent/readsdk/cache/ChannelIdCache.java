/*
 * Holds an ordered list of ChannelId values inside a Parcelable CacheParcel and provides lookup,
 * removal and pruning over it. Storing items, querying and copying are left to subclasses. Changes
 * replace the parcel's array instead of editing it in place, and lookup and removal by id
 * synchronize on the instance's lock. The static maxIdCount is shared by every instance and is
 * reset from the device memory class whenever a cache is built from ids or copied. saveToFile
 * passes the instance to a background write task.
 */
package com.tencent.readsdk.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.model.pojo.ChannelId;
import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.task.TaskExecutor;
import com.tencent.readsdk.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 文档ID缓存类，缓存内容
 *
 */
public abstract class ChannelIdCache {

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public void setTopUnReadNum(int topUnReadNum) {
        this.topUnReadNum = topUnReadNum;
    }

    /**
     * A null argument is ignored, so the current parcel is kept.
     */
    public void setCacheParcel(CacheParcel cacheParcel) {
        if (cacheParcel != null) {
            this.cacheParcel = cacheParcel;
        }
    }

    /**
     * Installs a zero-length array rather than null, so getIds and getIdCount keep working; does
     * nothing when there is no parcel.
     */
    public void clearIds() {
        if (cacheParcel != null) {
            cacheParcel.setIds(new ChannelId[0]);
        }
    }

    /**
     * This field is shared by all caches, and adjustMaxIdCount overwrites it, so the most recently
     * built cache decides the value for all of them.
     */
    public static int maxIdCount = 400;
    protected CacheParcel cacheParcel;
    /**
     * Monitor for the synchronized blocks; each instance has its own, so two caches never block
     * each other.
     */
    protected Object lock = new Object();
    private int defaultPageSize = 20;
    /**
     * Kept outside CacheParcel, so writeToParcel does not carry these values.
     */
    private transient int isOver;
    private transient int topUnReadNum;

    public ChannelIdCache() {
        // Starts with an empty array, so a default-built cache has a parcel and an array.
        cacheParcel = new CacheParcel(new ChannelId[0]);
    }

    /**
     * 拷贝构造函数
     */
    protected ChannelIdCache(ChannelIdCache src) {
        // The lock taken here is this new instance's own field; the source's ids are copied
        // through the CacheParcel copy constructor.
        synchronized (lock) {
            cacheParcel = new CacheParcel(src.getCacheParcel());
            adjustMaxIdCount();
        }
    }

    /**
     * 构造函数
     */
    public ChannelIdCache(ChannelId[] ids, Item[] items, int from) {
        // setIds stores the given array directly as the id list.
        cacheParcel = new CacheParcel(ids);
        adjustMaxIdCount();
    }

    /**
     * The checks run in the order large, medium, small, so if more than one test is true the last
     * wins; if none is true the previous value stays.
     */
    protected void adjustMaxIdCount() {
        if (DeviceUtils.isLargeMemory()) {
            maxIdCount = 400;
        }
        if (DeviceUtils.isMediumMemory()) {
            maxIdCount = 300;
        }
        if (DeviceUtils.isSmallMemory()) {
            maxIdCount = 200;
        }
    }

    public int getIdCount() {
        synchronized (lock) {
            if (cacheParcel != null) {
                return cacheParcel.getIdCount();
            }

            return 0;
        }
    }

    /**
     * 从ID列表中移除[index, index + count)范围内未加载到项目的ID。
     *
     * @param fetchedItems 已加载项目列表
     */
    protected void removeItemsFromIds(int index, int count, Item[] fetchedItems) {
        // Pruning happens only when fewer items came back than were requested and index plus the
        // number returned is still inside the list. For example, with 10 ids, index 2, count 5 and
        // 3 items fetched, 3 < 5 and 2 + 3 = 5 < 10, so positions 2 to 6 are checked.
        if (fetchedItems.length < count && index + fetchedItems.length < cacheParcel.getIdCount()) {
            ChannelId[] ids = cacheParcel.getIds();
            List<Integer> needRemoveIds = new ArrayList<>();
            // Clamps the window end to the list length, so a request that runs past the end checks
            // only positions that exist.
            int cnt = Math.min(index + count, cacheParcel.getIdCount());
            // Keyed by item id so each window position is one map lookup; duplicate item ids
            // collapse into one entry, and only presence matters here.
            HashMap<String, Item> fetchedById = new HashMap<String, Item>();
            for (Item item : fetchedItems) {
                fetchedById.put(item.getId(),item);
            }
            // Positions are added in rising order, which the copy loop relies on when it steps
            // through needRemoveIds one entry at a time.
            for (int i = index; i < cnt; i++) {
                if(!fetchedById.containsKey(ids[i].getId())){
                    needRemoveIds.add(i);
                }
            }


            if (needRemoveIds.size() > 0) {
                // For example, 10 ids with positions 3 and 5 to drop gives an array of 8 slots.
                int newIdsLen = ids.length - needRemoveIds.size();
                ChannelId[] newids = new ChannelId[newIdsLen];
                // l is the write position in newids, r is the current entry of needRemoveIds, and
                // tmp is the next position to drop.
                int l = 0, r = 0;
                int tmp = needRemoveIds.get(r);
                for (int i = 0; i < ids.length; i++) {
                    // Stops once every surviving id has been copied.
                    if (l >= newIdsLen) {
                        break;
                    }
                    // A position is dropped only when it lies in [index, index + count) and equals
                    // the next pending removal; r then advances, and tmp keeps its last value once
                    // the list runs out.
                    if (index <= i && i < index + count && i == tmp) {
                        r++;
                        if (r < needRemoveIds.size()) {
                            tmp = needRemoveIds.get(r);
                        }
                        continue;
                    }

                    newids[l++] = ids[i];
                }
                ids = newids;
            }
            // Stores the pruned array, or the same array when no id was missing.
            cacheParcel.setIds(ids);
        }
    }

    /**
     * 找到给定Id在当前列表中的位置
     *
     * @param id 文档id
     * @return 位置
     */
    public int indexOfId(String id) {
        // A null or empty id, or a missing parcel, returns -1 without taking the lock.
        if (id == null || id.length() == 0 || cacheParcel == null) {
            return -1;
        }

        synchronized (lock) {
            ChannelId[] ids = cacheParcel.getIds();

            for (int i = 0; i < ids.length; i++) {
                ChannelId cid = ids[i];
                // Null slots are skipped, and the first matching position is returned.
                if (cid == null) {
                    continue;
                }

                if (id.equals(cid.getId())) {
                    return i;
                }
            }

            return -1;
        }
    }

    public ChannelId[] getIds() {
        synchronized (lock) {
            if (cacheParcel != null) {
                // Returns the parcel's own array rather than a copy.
                return cacheParcel.getIds();
            }
            return null;
        }
    }

    public boolean removeId(String id) {
        synchronized (lock) {
            if (id == null || id.equals("") || cacheParcel == null) {
                return false;
            }
            // Works on a list copy so the element can be removed, then stores a new array; only
            // the first match is removed, and null entries are skipped.
            List<ChannelId> idList = new ArrayList<>(Arrays.asList(cacheParcel.getIds()));
            int index = -1;
            for (int i = 0; i < idList.size(); ++i) {
                if (idList.get(i) != null && id.equals(idList.get(i).getId())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                idList.remove(index);
                ChannelId[] ids = new ChannelId[idList.size()];
                cacheParcel.setIds(idList.toArray(ids));
                return true;
            }
            return false;
        }
    }

    /**
     * 复制缓存内容
     */
    public abstract ChannelIdCache copyCache();

    public CacheParcel getCacheParcel() {
        return cacheParcel;
    }

    public abstract boolean saveItems(int start, Item[] items,
                   int count, int removeCount,
                   ChannelId[] ids);

    public abstract boolean saveItemsWithIds(int start, Item[] items,
                   int count, int removeCount,
                   ChannelId[] ids, List<ChannelId> evictedIds);

    /**
     * 查询Id列表
     *
     * @param offset    需要加载数据的起点
     * @param limit     加载上限
     * @param forward   forward
     * @param onlyCache onlyCache
     * @return 查询出的数据
     */
    public abstract List<ChannelId> queryIds(int offset, int limit,
                                                    boolean forward, boolean onlyCache);


    @Override
    public Object clone() {
        // Delegates to the subclass, so clone returns whatever copyCache builds.
        return copyCache();
    }

    /**
     * 存储当前数据到文件
     *
     * @param filePath 文件路径
     */
    public void saveToFile(String filePath) {
        if (cacheParcel == null) {
            return;
        }
        // The write runs as a TaskExecutor task, so this method returns before the file is
        // written.
        TaskExecutor.execute(new ChannelIdCacheWriteTask(this, filePath), "RssItemsCacheManager_write");
    }

    /**
     * 可序列化的文档ID列表
     *
     */
    public static class CacheParcel implements Parcelable {
        public static final Parcelable.Creator<CacheParcel> CREATOR = new CacheParcelCreator();
        /**
         * volatile, so a thread reading mIds sees the latest array reference that setIds assigned.
         */
        protected volatile ChannelId[] mIds;

        public CacheParcel(Parcel in) {
            super();
            // Reads the array that writeToParcel wrote, using ChannelId.CREATOR for each element.
            this.mIds = in.createTypedArray(ChannelId.CREATOR);
        }

        public CacheParcel(CacheParcel copy) {
            super();
            // A null source leaves mIds null, and getIds later replaces that with an empty array;
            // copy.getIds() also fills a null source array with an empty one before it is cloned.
            if((copy == null) || (copy.getIds() == null)) {
                return;
            }

            // 复制ID数组，不与源对象共享
            this.mIds = copy.mIds.clone();
        }

        public CacheParcel(ChannelId[] ids) {
            super();
            this.setIds(ids);
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Lazily replaces null with an empty array, so this getter never returns null.
         */
        public ChannelId[] getIds() {
            if(this.mIds == null) {
                this.mIds = new ChannelId[0];
            }

            return this.mIds;
        }

        public int getIdCount() {
            // Reads the field directly, so a null array counts as 0 without being replaced.
            if(this.mIds != null) {
                return this.mIds.length;
            }

            return 0;
        }

        public void setIds(ChannelId[] ids) {
            this.mIds = ids;
        }

        public void writeToParcel(Parcel dest, int flags) {
            // Pairs with createTypedArray in the Parcel constructor, so the element type and order
            // must match on both sides.
            dest.writeTypedArray(this.mIds, 0);
        }
    }
}
