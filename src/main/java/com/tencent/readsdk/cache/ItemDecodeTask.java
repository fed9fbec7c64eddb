/*
 * Decodes one stored blob into an ItemCacheEntry as a Callable, so ItemDatabase.queryItems can run
 * several decodes on TaskExecutor and wait for them. Any decoding exception yields an entry with
 * only the id, which queryItems reports as missing.
 */
package com.tencent.readsdk.cache;

import java.util.concurrent.Callable;

class ItemDecodeTask implements Callable<ItemCacheEntry> {
    final ItemDatabase cache;
    final String channelId;
    final byte[] blob;

    ItemDecodeTask(final ItemDatabase cache, final String channelId, final byte[] blob) {
        this.cache = cache;
        this.channelId = channelId;
        this.blob = blob;
    }

    @Override
    public ItemCacheEntry call() {
        return decodeItemCache();
    }

    public ItemCacheEntry decodeItemCache() {
        ItemCacheEntry entry = null;
        try {
            // A decoding exception is printed and replaced by an id-only entry, so callers get a
            // non-null entry that holds the id.
            entry = new ItemCacheEntry(channelId, blob);
        } catch (Exception e) {
            e.printStackTrace();
            entry = new ItemCacheEntry(channelId);
        }
        return entry;
    }
}
