/*
 * Defines the minimal put and get contract shared by the image memory caches.
 */
package com.tencent.readsdk.job.image;

public interface ImageCache<K, V> {

    public V put(K key, V value);

    public V get(K key);
}
