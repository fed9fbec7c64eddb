/*
 * Click handler tied to one slot of an Item array: a click reads items[index] at click time and
 * passes that Item to NewsList.openArticle.
 */
package com.tencent.readsdk.module.home.main;

import android.view.View;

import com.tencent.readsdk.model.pojo.Item;

class ItemClickListener implements View.OnClickListener {
    final NewsList newsList;
    final Item[] items;
    final int index;

    ItemClickListener(NewsList newsList, Item[] items, int index) {
        this.newsList = newsList;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        newsList.openArticle(items[index]);
    }
}
