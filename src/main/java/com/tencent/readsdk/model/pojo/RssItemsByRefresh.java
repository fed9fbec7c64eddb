/*
 * Extends RssItemsData with a tag version, a user tag list and control info. The getters map a
 * null tag version to "" and create the user tag list on first access. toString renders the whole
 * object as Gson JSON.
 */
package com.tencent.readsdk.model.pojo;

import com.google.gson.Gson;
import com.tencent.readsdk.cache.RssControlInfo;
import com.tencent.readsdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RssItemsByRefresh extends RssItemsData
{
    private static final long serialVersionUID = 7069722491253443170L;

    private String            tag_version;
    
    private List<SyncFocusItem> userTagList;
    
    private RssControlInfo    control;
    
    public String getTag_version()
    {
        return StringUtils.nullToEmpty(tag_version);
    }
    
    public List<SyncFocusItem> getUserTagList()
    {
        if(userTagList == null)
        {
            // The new list is stored, so items that callers add to the returned list are still
            // there on later calls.
            userTagList = new ArrayList<SyncFocusItem>();
        }
        return this.userTagList;
    }
    
    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }
}
