/*
 * Adds nothing to android.util.LruCache; without a sizeOf override each entry counts as 1, so
 * maxSize is an entry count.
 */
package com.tencent.readsdk.job.image;

import android.util.LruCache;

/**
 * Memory cache that evicts the least recently used entries once the total of sizeOf exceeds
 * maxSize; subclasses choose the unit by overriding sizeOf.
 */
public class MemoryLruCache<K, V> extends LruCache<K, V> {

    public MemoryLruCache(int maxSize) {
        super(maxSize);
    }
}
