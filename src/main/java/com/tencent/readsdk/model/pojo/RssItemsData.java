/*
 * Abstract base marked with RssMarker that holds the paging fields isOver and pageContext, plus
 * top_unread_num, allchlid, fixed_pos_list and recommWording. The array getters turn a null array
 * into an empty one, and toString prints the object as JSON.
 */
package com.tencent.readsdk.model.pojo;

import com.google.gson.Gson;
import com.tencent.readsdk.utils.StringUtils;

public abstract class RssItemsData extends ListItemData implements RssMarker {
    private int isOver;

    private String pageContext;

    private int top_unread_num;

    private String[] allchlid;

    // 置顶位置信息
    private FixedPosItem[] fixed_pos_list;

    private String recommWording;



    // === getter setter ===
    public String[] getAllchlid() {
        // A null array is replaced with an empty one and stored, so callers can loop without a
        // null check and later calls return that same array.
        if (allchlid == null) {
            allchlid = new String[0];
        }
        return allchlid;
    }

    public String getRecommWording() {
        return StringUtils.toSafeString(recommWording);
    }

    /**
     * Gson reflects over the runtime class, so fields declared in subclasses are included. A new
     * Gson instance is built on each call.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public FixedPosItem[] getFixed_pos_list() {
        if (fixed_pos_list == null) {
            fixed_pos_list = new FixedPosItem[0];
        }
        return fixed_pos_list;
    }

    public void setFixed_pos_list(FixedPosItem[] fixed_pos_list) {
        this.fixed_pos_list = fixed_pos_list;
    }

    public int getIsOver() {
        return isOver;
    }

    public String getPageContext() {
        return pageContext;
    }

    public int getTopUnReadNum() {
        return top_unread_num;
    }
}
