/*
 * Records a tagid, a tagname and a subCount. Equality and hashing use only the tag name, so
 * hash-based collections keep one item per name.
 */
package com.tencent.readsdk.model.pojo;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class SyncFocusItem implements Serializable {

    private static final long serialVersionUID = 2171369089703686666L;
    private String tagid;
    private String tagname;
    private int subCount;

    public SyncFocusItem(String tagid, String tagname, int subCount) {
        this.tagid = tagid;
        this.tagname = tagname;
        this.subCount = subCount;
    }

    public String getTagid() {
        return StringUtils.toSafeString(tagid);
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTagname() {
        return StringUtils.toSafeString(tagname);
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    /**
     * Only getTagname() is compared; tagid and subCount are ignored. Example: ("1", "news", 3)
     * equals ("2", "news", 9).
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        return getTagname().equals(((SyncFocusItem) o).getTagname());
    }

    /**
     * Built from the same tag name that equals compares, so equal items land in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return getTagname().hashCode();
    }
}
