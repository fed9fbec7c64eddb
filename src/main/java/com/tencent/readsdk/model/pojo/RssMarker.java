package com.tencent.readsdk.model.pojo;

/**
 * rss feeds数据结构标记
 */

public interface RssMarker {
}
