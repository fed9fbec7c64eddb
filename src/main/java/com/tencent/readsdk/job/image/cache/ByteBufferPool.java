/*
 * One shared instance hands out two kinds of buffer. Byte arrays of BYTES_SIZE are borrowed from
 * and returned to ByteArrayPoolManager. ByteArrayBuffers are kept here, and the last one returned
 * is the first reused. Only the list is locked; a new buffer is made outside the lock.
 */
package com.tencent.readsdk.job.image.cache;

import com.tencent.readsdk.job.memory.ByteArrayPoolManager;

import org.apache.http.util.ByteArrayBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Read buffers for response bodies: byte arrays come from ByteArrayPoolManager, and emptied
 * ByteArrayBuffers are kept for the next body.
 */
public class ByteBufferPool {
    private static final int BYTES_SIZE = 4096;
    private static final int BUFFER_SIZE = 16 * 1024;
    private static final int MAX_BUFFERS = 4;
    private static final ByteBufferPool instance = new ByteBufferPool();

    private final List<ByteArrayBuffer> buffers = new ArrayList<ByteArrayBuffer>(MAX_BUFFERS);

    public static ByteBufferPool getInstance() {
        return instance;
    }

    public byte[] obtainBytes() {
        return ByteArrayPoolManager.getInstance().get(BYTES_SIZE);
    }

    public ByteArrayBuffer obtainBuffer() {
        synchronized (buffers) {
            if (!buffers.isEmpty()) {
                return buffers.remove(buffers.size() - 1);
            }
        }
        // With the pool empty, a new buffer starts with 16 KB of capacity.
        return new ByteArrayBuffer(BUFFER_SIZE);
    }

    public void recycle(byte[] bytes) {
        ByteArrayPoolManager.getInstance().put(bytes);
    }

    /**
     * The buffer is emptied; at most MAX_BUFFERS are kept.
     */
    public void recycle(ByteArrayBuffer buffer) {
        // clear only resets the length, so a buffer grown past 16 KB keeps its larger array. A
        // buffer must not be used after recycling, and recycling it twice would hand it to two
        // callers.
        buffer.clear();
        synchronized (buffers) {
            if (buffers.size() < MAX_BUFFERS) {
                buffers.add(buffer);
            }
        }
    }
}
