/*
 * Pairs an item id with an Item and converts between that pair and its stored form. The
 * constructors rebuild the Item from marshalled Parcel bytes, taken either from a cursor row or
 * from a raw array, and toContentValues marshals it back for insertion. Each Parcel obtained here
 * is recycled in a finally block.
 */
package com.tencent.readsdk.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import com.tencent.readsdk.model.pojo.Item;

public class ItemCacheEntry {

    private String itemId = "";
    private Item item;


    public ItemCacheEntry() {
    }

    public ItemCacheEntry(String key, Item data) {
        itemId = key;
        item = data;
    }

    /**
     * Reads the id from column 0 and the blob from column 1, so the cursor must sit on a row with
     * that column order; decoding exceptions propagate after the Parcel is recycled.
     */
    public ItemCacheEntry(Cursor cursor) {
        itemId = cursor.getString(0);
        Parcel p = Parcel.obtain();
        try {
            byte[] dataBytes = cursor.getBlob(1);
            p.unmarshall(dataBytes, 0, dataBytes.length);
            // Rewinds to the start so that Item reads from the first byte.
            p.setDataPosition(0);
            item = new Item(p);
        } finally {
            p.recycle();
        }
    }

    /**
     * Id-only entry whose item stays null; ItemDecodeTask returns this when decoding fails.
     */
    public ItemCacheEntry(String itemId) {
        this.itemId = itemId;
    }

    public ItemCacheEntry(String itemId, byte[] data) {
        this.itemId = itemId;
        Parcel p = Parcel.obtain();
        try {
            p.unmarshall(data, 0, data.length);
            p.setDataPosition(0);
            item = new Item(p);
        } finally {
            p.recycle();
        }
    }

    /**
     * With a null item only the id is put. A marshalling failure is printed, and the values are
     * returned without the item blob.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("", itemId);
        Parcel p = Parcel.obtain();
        try {
            if (item != null) {
                item.writeToParcel(p, 0);
                cv.put("item", p.marshall());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.recycle();
        }
        return cv;
    }

    public Item getItem() {
        return item;
    }

    public String getItemId() {
        return itemId;
    }

}
