package com.tencent.readsdk.job.memory;

/**
 * 单例根据Initialization On Demand Holder idiom
 */
final class PoolHolder {
    /**
     * Created on the first getInstance() call. Class initialization yields one instance even when
     * first calls happen concurrently.
     */
    static final ByteArrayPoolManager INSTANCE = new ByteArrayPoolManager();
}
