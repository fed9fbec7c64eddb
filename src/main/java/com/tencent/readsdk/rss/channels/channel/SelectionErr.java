package com.tencent.readsdk.rss.channels.channel;

/**
 * Outcome of a subscribe or unsubscribe attempt; SUC is the only success value.
 */
public enum SelectionErr {
    SUC,
    FAIL_UNKNOWN,
    FAIL_NOT_EXISTS, // 频道不存在
    FAIL_SELECTED, // 频道已订阅
    FAIL_OVERLOAD, // 超过数量限制
    FAIL_DESELECTED, // 频道已取消订阅
    FAIL_UNSUPPORTED // 不支持的操作
}
