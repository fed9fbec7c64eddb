/*
 * Orders byte arrays by length alone, shortest first, so ByteArrayPool can keep its free list
 * sorted and binary-search it; arrays of equal length compare as equal whatever their content.
 */
package com.tencent.readsdk.job.memory;

import java.util.Comparator;

class BufferSizeComparator implements Comparator<byte[]> {

    final ByteArrayPool pool;

    BufferSizeComparator(ByteArrayPool pool) {
        this.pool = pool;
    }

    public int compareBySize(byte[] lhs, byte[] rhs) {
        if (lhs.length > rhs.length) {
            return 1;
        } else if (lhs.length < rhs.length) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(byte[] o1, byte[] o2) {
        return compareBySize(o1, o2);
    }
}
