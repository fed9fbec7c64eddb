/*
 * Keeps a free list of byte arrays in ascending length order, capped at maxSize bytes in total.
 * release inserts each array at its binary-search position and then trims, and acquire removes the
 * first array long enough, which is the shortest fit. The list object is the lock for all changes
 * to the list and to currentSize.
 */
package com.tencent.readsdk.job.memory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ByteArrayPool {
    public static String TAG = "GC_FOR_ALLOC ByteArrayPool";
    private int initialCapacity = 4;

    // 维持的最大buffer 内存大小
    private int maxSize;

    // 当前大小
    private int currentSize;

    private List<byte[]> buffers = new ArrayList<byte[]>(initialCapacity);

    public ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * 返回一个新的byte[], 如果能找到则复用旧的没有就创建
     * @param len 长度
     * @return byte[] 实例
     */
    public byte[] acquire(int len) {
        synchronized(buffers) {

            for(int i = 0; i < buffers.size(); i++) {
                byte[] buf = buffers.get(i);

                // A longer array than asked for may be returned: a 1000-byte request can get a
                // pooled 4096-byte one.
                if(buf.length >= len) {
                    currentSize -= buf.length;
                    buffers.remove(i);

                    return buf;
                }
            }
        }

        // Reached when no pooled array is long enough; a negative len yields an empty array.
        return new byte[(len < 0) ? 0 : len];
    }

    /**
     * 释放一个不用的byte[]回到池里
     * @param buf byte[]
     */
    public void release(byte[] buf) {
        if(buf == null)
            return;

        synchronized(buffers) {
            // binarySearch on lengths [1024, 4096] for a 2048-byte array returns -2, so insertion
            // point 1 gives [1024, 2048, 4096].
            int index = Collections.binarySearch(buffers, buf, sizeComparator);
            if(index < 0) {
                index = -index - 1;
            }

            buffers.add(index, buf);

            currentSize += buf.length;
            trim(TrimLevel.NORMAL);
            afterPut();
        }
    }

    /**
     * 释放多余的内存
     * @param trimLevel 释放的级别
     */
    public void trim(TrimLevel trimLevel) {
        switch (trimLevel) {
            case NORMAL: {
                if (currentSize <= maxSize) {
                    return;
                }

                synchronized (buffers) {
                    // i stays 0 because the update undoes itself, so the shortest arrays go first:
                    // maxSize 65536 with [1024, 32768, 65536] drops two arrays and keeps 65536
                    // bytes.
                    for (int i = 0; i < buffers.size() && currentSize > maxSize; --i, ++i) {
                        byte[] buf = buffers.get(i);
                        buffers.remove(i);
                        currentSize -= buf.length;
                    }
                }

                break;
            }

            case LOW_MEMORY:
                synchronized (buffers) {
                    buffers.clear();
                    currentSize = 0;
                }
                break;

            default:
                break;
        }
    }

    private void afterPut() {

    }

    private Comparator sizeComparator = new BufferSizeComparator(this);

}
