/*
 * Carries a load-more response: a status string, an array of Item and an ItemListChangeInfo, and
 * prints itself as JSON through Gson.
 */
package com.tencent.readsdk.model.pojo;

import com.google.gson.Gson;
import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class ItemsByLoadMore implements Serializable {

    private static final long serialVersionUID = 1836508984334224239L;
    String ret;
    Item[] newslist;

    private ItemListChangeInfo changeInfo;

    public String getRet() {
        return StringUtils.orEmpty(ret);
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    /**
     * A null array gives a new zero-length array on each call, and that array is not stored,
     * unlike getChangeInfo, which keeps the object it creates.
     */
    public Item[] getNewslist() {
        if (newslist == null) {
            return new Item[0];
        }
        return newslist;
    }

    public void setNewslist(Item[] newslist) {
        this.newslist = newslist;
    }

    public ItemListChangeInfo getChangeInfo() {
        if (changeInfo == null) {
            changeInfo = new ItemListChangeInfo();
        }
        return changeInfo;
    }

    public void setChangeInfo(ItemListChangeInfo changeInfo) {
        this.changeInfo = changeInfo;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call; with its default settings, null fields are left out of
        // the JSON.
        return new Gson().toJson(this);
    }
}
