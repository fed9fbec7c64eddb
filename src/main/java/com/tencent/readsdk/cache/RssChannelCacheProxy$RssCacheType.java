package com.tencent.readsdk.cache;

/**
 * 频道缓存类型
 *
 */
public enum RssChannelCacheProxy$RssCacheType {
    RECOMMEND,
    GENERAL,
    VIDEO;

}
