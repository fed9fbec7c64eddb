/*
 * Holds a list of items and a list of tags, plus the maxItems and maxTags values set from outside.
 * The list setters copy the given elements into the lists this object already owns rather than
 * keeping the caller's list. They ignore null or empty input.
 */
package com.tencent.readsdk.model.pojo;

import java.util.ArrayList;
import java.util.List;

public class ItemBucket {
    private ArrayList<Item> items = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();
    private int maxItems;
    private int maxTags;

    public ItemBucket() {
    }

    public ArrayList<Item> getItems() {
        return this.items;
    }

    /**
     * Null or empty input leaves the current items in place, so this setter cannot clear the
     * bucket.
     */
    public void setItems(List<Item> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }

    }

    public void setTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            // If the tags list is null, a new one is created; otherwise the existing list is
            // emptied before copying.
            if (this.tags == null) {
                this.tags = new ArrayList<>();
            } else {
                this.tags.clear();
            }

            this.tags.addAll(tags);
        }

    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public void setMaxTags(int maxTags) {
        this.maxTags = maxTags;
    }
}
