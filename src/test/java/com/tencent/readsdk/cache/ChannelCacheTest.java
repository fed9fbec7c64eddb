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
        File idsFile = new File(LocalPaths.rssPath + "ids" + File.separator + source.getCacheKey());
        waitUntil(() -> idsFile.length() > 0);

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
        for (WeakReference<Object> probe = new WeakReference<>(new Object()); probe.get() != null; ) {
            System.gc();
        }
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

        controller.loadCache(bucket -> { answer.set(bucket); answered.countDown(); });

        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertNotNull(answer.get());
        assertTrue(answer.get().getItems().isEmpty());
    }
}
