package com.tencent.readsdk.job.memory;

/**
 * Trim 的级别
 */
public enum TrimLevel {
    /**
     * NORMAL only trims the pool back down to its max size; LOW_MEMORY drops every cached buffer.
     */
    NORMAL,

    /**
     * 转入内存紧张
     */
    LOW_MEMORY
}
