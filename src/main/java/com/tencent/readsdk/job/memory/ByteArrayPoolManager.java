/*
 * Hands out byte arrays whose lengths are rounded up to a power of two, drawn from a ByteArrayPool
 * that getPool creates on first use under the buckets lock. bucketKey returns 0 for every size and
 * maxBucketSize returns 65536 for every key, so all callers share one pool of at most 65536 bytes.
 */
package com.tencent.readsdk.job.memory;

import java.util.HashMap;

/**
 * 管理
 */
public class ByteArrayPoolManager {
    private static final int MIN_BUCKET_LOG = PowerOfTwoUtils.log2Ceil(1024);

    private int initialBucketCount = 7;
    private HashMap<Integer, ByteArrayPool> buckets;

    /**
     * Returns the PoolHolder instance, which is built when that holder class is first initialised.
     */
    public static ByteArrayPoolManager getInstance() {
        return PoolHolder.INSTANCE;
    }

    public ByteArrayPoolManager() {
        initBuckets();
    }

    private void initBuckets() {
        buckets = new HashMap<Integer, ByteArrayPool>(initialBucketCount);
    }

    private int bucketKey(int size) {
        return 0;
    }

    private int maxBucketSize(int bucketSize) {
        return 65536;
    }

    /**
     * Right now we return a power of two size for given request size.
     */
    private int roundUpSize(int size) {
        return PowerOfTwoUtils.roundUpToPowerOfTwo(size);
    }

    private ByteArrayPool getPool(int size) {
        synchronized (buckets) {
            int bucketKey = bucketKey(size);
            ByteArrayPool pool = buckets.get(bucketKey);
            if (pool == null) {
                int maxSize = maxBucketSize(bucketKey);
                pool = new ByteArrayPool(maxSize);
                buckets.put(bucketKey, pool);
            }

            return pool;
        }
    }

    public byte[] get(int size) {
        // get(3000) asks the pool for 4096 bytes; sizes of 0 and below round to 0, and sizes above
        // 2^30 overflow to a negative length.
        int len = roundUpSize(size);
        ByteArrayPool pool = getPool(len);
        return pool.acquire(len);
    }

    public void put(byte[] buff) {
        ByteArrayPool pool = getPool(buff.length);
        pool.release(buff);
    }
}
