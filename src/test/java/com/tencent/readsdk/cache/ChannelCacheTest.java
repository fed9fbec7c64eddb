/*
 * Robolectric tests of the channel list cache. refresh writes an ids file that a new
 * ChannelIndexCache with the same key reads back. Per-path file locks stay held across a garbage
 * collection, and loading a channel with no cache gives an empty bucket. Other tests cover edge
 * cases in queryIds, overflow eviction and loadMore: a position past the end, a full list, fixed
 * positions with no dirty list, and a topic version change. Each test roots storage with
 * useStorageRoot and uses its own channel id.
 */
package com.tencent.readsdk.cache;

import static com.tencent.readsdk.utils.LogUtilsTest.useStorageRoot;
import static com.tencent.readsdk.utils.LogUtilsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.readsdk.model.pojo.ChannelId;
import com.tencent.readsdk.model.pojo.ItemBucket;
import com.tencent.readsdk.parser.JsonParser;
import com.tencent.readsdk.path.LocalPaths;
import com.tencent.readsdk.rss.channels.cache.ChannelCacheDelegate;
import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.rss.channels.controller.ChannelControllerWrapper;
import com.tencent.readsdk.rss.channels.source.ServerChannelSource;
import com.tencent.readsdk.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;

@RunWith(RobolectricTestRunner.class)
public class ChannelCacheTest {

    private static Channel channel(String serverId) {
        Channel channel = new Channel();
        channel.setServerId(serverId);
        return channel;
    }

    /**
     * This callback ignores every event, for tests that check results through return values and
     * files.
     */
    private static final ListCacheCallback NO_CALLBACK = new ListCacheCallback() {
        public void onDataReady(ItemBucket bucket, String key, boolean refreshRssContinue) { }
        public void onLoaded(List<String> tags, int status) { }
        public void onBegin() { }
    };

    @Test
    public void refreshWritesIdsFileThatNewCacheForSameKeyReadsBack() throws Exception {
        useStorageRoot();
        ServerChannelSource source = new ServerChannelSource(channel("cache_test_refresh"), "NewsList");
        ChannelCacheDelegate cache = ChannelCacheDelegate.create(source, NO_CALLBACK, "NewsList");
        String json = "{\"ret\":\"0\",\"newslist\":[{\"id\":\"a\",\"articletype\":\"0\"},"
                + "{\"id\":\"b\",\"articletype\":\"0\"},{\"id\":\"c\",\"articletype\":\"0\"}]}";

        assertTrue(cache.refresh(JsonParser.parseRssItemsByRefresh(json), "NewsList", false));
        // The ids file lives under rssPath/ids and is named by the source's cache key. It is
        // written asynchronously, so the test waits for content.
        File idsFile = new File(LocalPaths.rssPath + "ids" + File.separator + source.getCacheKey());
        waitUntil(() -> idsFile.length() > 0);

        // The new index loads on its own, so the test waits until three ids are cached for
        // position 0. The order a, b, c is kept.
        ChannelIndexCache reloaded = new ChannelIndexCache(source.getCacheKey(), NO_CALLBACK, source.getChannel(), "NewsList");
        waitUntil(() -> reloaded.getCachedCount(0) == 3);
        ChannelId[] ids = reloaded.idCache.getIds();
        assertEquals(3, ids.length);
        assertEquals("a", ids[0].getId());
        assertEquals("c", ids[2].getId());
    }

    @Test
    public void readerHoldsItsFileLockAcrossAGarbageCollection() {
        String root = useStorageRoot();
        // Each lookup builds its own path string, as readBytes and writeBytes do.
        Lock read = FileUtil.getFileLock(new File(root, "ids_lock_test").getAbsolutePath()).readLock();
        read.lock();
        // Loops until the weak reference to a throwaway object is cleared, which proves a
        // collection ran.
        for (WeakReference<Object> probe = new WeakReference<>(new Object()); probe.get() != null; ) {
            System.gc();
        }
        // A fresh but equal path string must give back the same lock. The reader still holds that
        // lock, so the write lock cannot be taken.
        Lock write = FileUtil.getFileLock(new File(root, "ids_lock_test").getAbsolutePath()).writeLock();
        assertFalse(write.tryLock());
        read.unlock();
    }

    @Test
    public void loadCacheWithoutCachedFileAnswersEmptyList() throws Exception {
        useStorageRoot();
        ChannelControllerWrapper controller = ChannelControllerWrapper.create(channel("cache_test_empty"), "NewsList",
                RuntimeEnvironment.getApplication());
        AtomicReference<ItemBucket> answer = new AtomicReference<>();
        CountDownLatch answered = new CountDownLatch(1);

        // The answer arrives through the callback, awaited for up to 10 s. With no cached file it
        // is a non-null bucket with no items.
        controller.loadCache(bucket -> { answer.set(bucket); answered.countDown(); });

        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertNotNull(answer.get());
        assertTrue(answer.get().getItems().isEmpty());
    }

    /**
     * Builds ids named id0 to idN-1.
     */
    private static ChannelId[] ids(int count) {
        ChannelId[] ids = new ChannelId[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new ChannelId("id" + i);
        }
        return ids;
    }

    @Test
    public void queryIdsAboveAPositionPastTheEndGivesEveryId() {
        // Position 5 is past the end of a two-id list, and both ids come back rather than none.
        assertEquals(2, new ChannelIdCacheImpl(ids(2), null).queryIds(5, 20, false, false).size());
    }

    @Test
    public void downPullOverflowShiftsTheCountOfTheLastCachedId() {
        useStorageRoot();
        ChannelIndexCache cache = new ChannelIndexCache("cache_test_overflow", NO_CALLBACK, channel("cache_test_overflow"), "NewsList");
        cache.idCache = new ChannelIdCacheImpl();
        // The cache sits one below capacity, and its tail count matches.
        cache.idCache.setCacheParcel(new ChannelIdCache.CacheParcel(ids(ChannelIdCache.maxIdCount - 1)));
        CountWindow window = new CountWindow();
        window.tailCount = ChannelIdCache.maxIdCount - 1;
        cache.countMap.put("NewsList", window);

        // Two new ids from a down pull make maxIdCount + 1 ids, one over the limit. For example,
        // with a limit of 100, 99 + 2 = 101, so one id is evicted and tailCount drops from 99 to
        // 98.
        cache.evictOverflow(ids(2), 0, "NewsList", false);

        assertEquals(ChannelIdCache.maxIdCount - 2, window.tailCount);
    }

    @Test
    public void loadMoreTakesFixedPositionsWithoutADirtyIdList() {
        useStorageRoot();
        ChannelCacheDelegate cache = ChannelCacheDelegate.create(new ServerChannelSource(channel("cache_test_fixed"), "NewsList"), NO_CALLBACK, "NewsList");
        String json = "{\"ret\":\"0\",\"newslist\":[{\"id\":\"a\",\"articletype\":\"0\"}],"
                + "\"fixed_pos_list\":[{\"id\":\"a\",\"fixed_pos\":0}]}";

        // The reply carries a fixed_pos_list while the dirty-id list is null, and loadMore must
        // still succeed.
        assertTrue(cache.loadMore(0, 0, JsonParser.parseRssItemsByLoadMore(json), 1, null, "NewsList", false));
    }

    @Test
    public void loadMoreTakesATopicWhoseVersionGoesFrom9To10() {
        useStorageRoot();
        ChannelCacheDelegate cache = ChannelCacheDelegate.create(new ServerChannelSource(channel("cache_test_aver"), "NewsList"), NO_CALLBACK, "NewsList");
        String json = "{\"ret\":\"0\",\"newslist\":[{\"id\":\"t\",\"articletype\":\"100\",\"a_ver\":\"%s\"}]}";
        assertTrue(cache.refresh(JsonParser.parseRssItemsByRefresh(String.format(json, "9")), "NewsList", false));
        List<String> dirtyIds = new ArrayList<>();

        // The version rises from 9 to 10, and t must be reported as dirty even though "10" sorts
        // before "9" as text.
        assertTrue(cache.loadMore(0, 0, JsonParser.parseRssItemsByLoadMore(String.format(json, "10")), 1, dirtyIds, "NewsList", false));
        assertTrue(dirtyIds.contains("t"));
    }
}
