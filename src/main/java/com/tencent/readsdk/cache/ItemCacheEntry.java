package com.tencent.readsdk.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import com.tencent.readsdk.model.pojo.Item;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ItemCacheEntry {

    private String itemId = "";
    private Item item;


    public ItemCacheEntry() {
    }

    public ItemCacheEntry(String key, Item data) {
        itemId = key;
        item = data;
    }

    public ItemCacheEntry(Cursor cursor) {
        itemId = cursor.getString(0);
        ObjectInputStream objectInputStream = null;
        Parcel p = Parcel.obtain();
        try {
            byte[] dataBytes = cursor.getBlob(1);
            p.unmarshall(dataBytes, 0, dataBytes.length);
            p.setDataPosition(0);
            item = new Item(p);
        } finally {
            if (null != objectInputStream) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            p.recycle();
        }
    }

    public ItemCacheEntry(String itemId) {
        this.itemId = itemId;
    }

    public ItemCacheEntry(String itemId, byte[] data) {
        this.itemId = itemId;
        ObjectInputStream objectInputStream = null;
        Parcel p = Parcel.obtain();
        try {
            p.unmarshall(data, 0, data.length);
            p.setDataPosition(0);
            item = new Item(p);
        } finally {
            if (null != objectInputStream) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            p.recycle();
        }
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("", itemId);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        Parcel p = Parcel.obtain();
        try {
            if (item != null) {
                item.writeToParcel(p, 0);
                cv.put("item", p.marshall());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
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
