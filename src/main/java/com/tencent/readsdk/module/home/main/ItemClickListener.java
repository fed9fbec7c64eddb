package com.tencent.readsdk.module.home.main;

import android.view.View;

import com.tencent.readsdk.model.pojo.Item;

/**
 * The item is read from the array at click time, so a later write to that slot changes what opens.
 */
class ItemClickListener implements View.OnClickListener {
    final NewsList outer;
    final Item[] items;
    final int index;

    ItemClickListener(NewsList outer, Item[] items, int index) {
        this.outer = outer;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        outer.openArticle(items[index]);
    }
}
