/*
 * Callback contract for handing a selected ItemBucket to a registered listener.
 */
package com.tencent.readsdk.module.home.main;

import com.tencent.readsdk.model.pojo.ItemBucket;

public interface ItemSelectListener {
    void onItemSelected(ItemBucket bucket);
}
