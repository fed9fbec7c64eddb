/*
 * Carries a refresh response: a status, an IdsAndItems array, an Item array, change info, a
 * version string and a timestamp, exposed only through getters.
 */
package com.tencent.readsdk.model.pojo;

import com.google.gson.Gson;
import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class ItemsByRefresh implements Serializable {

    private static final long serialVersionUID = -1596514872740655467L;
    String ret;
    IdsAndItems[] idlist;
    Item[] list;
    private ItemListChangeInfo changeInfo;

    private String version;

    private long timestamp;

    public String getRet() {
        return StringUtils.orEmpty(ret);
    }


    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the list field, with null mapped to a new zero-length array that is not stored.
     */
    public Item[] getRelatedExprNewsList() {
        if (list == null) {
            return new Item[0];
        }
        return list;
    }

    public IdsAndItems[] getIdlist() {
        if (idlist == null) {
            return new IdsAndItems[0];
        }
        return idlist;
    }

    /**
     * Creates and keeps an empty ItemListChangeInfo when none is set, so repeated calls return the
     * same object.
     */
    public ItemListChangeInfo getChangeInfo() {
        if (changeInfo == null) {
            changeInfo = new ItemListChangeInfo();
        }
        return changeInfo;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getVersion() {
        return StringUtils.orEmpty(version);
    }
}
