/*
 * Receives cache results: onBegin before a load, onDataReady with its item bucket.
 */
package com.tencent.readsdk.cache;

import com.tencent.readsdk.model.pojo.ItemBucket;

import java.util.List;

public interface ListCacheCallback
{
  void onDataReady(ItemBucket bucket, String key, boolean refreshRssContinue);

  void onLoaded(List<String> tags, int status);

  void onBegin();
}
