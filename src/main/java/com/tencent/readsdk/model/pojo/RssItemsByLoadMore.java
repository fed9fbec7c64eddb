/*
 * Extends RssItemsData with a delete list of strings, returned as an empty array when absent, and
 * renders itself as Gson JSON.
 */
package com.tencent.readsdk.model.pojo;

import com.google.gson.Gson;

public class RssItemsByLoadMore extends RssItemsData
{
    private static final long serialVersionUID = -1977276456282738940L;

    private String[]          delete_list;

    public String[] getDelete_list()
    {
        if (delete_list == null)
        {
            delete_list = new String[0];
        }

        return delete_list;
    }

    @Override
    public String toString()
    {
        // Gson serializes this object's fields, including inherited ones, so the string grows with
        // the item data.
        return new Gson().toJson(this);
    }
}
