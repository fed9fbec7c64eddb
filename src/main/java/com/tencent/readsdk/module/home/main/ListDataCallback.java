/*
 * Receives cached items from the channel controller and updates the owning NewsList on the main
 * thread.
 */
package com.tencent.readsdk.module.home.main;

import android.os.Handler;
import android.os.Looper;

import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.model.pojo.ItemBucket;
import com.tencent.readsdk.system.NetStatusReceiver;

import java.util.List;

class ListDataCallback implements ItemSelectListener {

    final NewsList owner;

    ListDataCallback(NewsList owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(final ItemBucket bucket) {
        // All view work is posted to a main-looper handler, whatever thread delivers the bucket. A
        // non-empty list is rendered; a null or empty list falls back to a network refresh when
        // the network is up, or to the error view when it is not.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Item> items = bucket.getItems();
                if (items != null && items.size() > 0) {
                    Item[] array = new Item[items.size()];
                    items.toArray(array);
                    owner.renderItems(array);
                } else if (NetStatusReceiver.isNetworkAvailable()){
                    owner.show();
                } else {
                    owner.showNetworkError();
                }
            }
        });
    }
}
