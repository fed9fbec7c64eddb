package com.tencent.readsdk.cache;

import com.tencent.readsdk.model.pojo.ItemBucket;

import java.util.List;

public abstract interface ListCacheCallback
{
  /**
   * bucket is null when the requested offset is past the cached ids.
   */
  public abstract void onDataReady(ItemBucket bucket, String key, boolean refreshRssContinue);

  public abstract void onLoaded(List<String> tags, int status);

  public abstract void onBegin();
}
