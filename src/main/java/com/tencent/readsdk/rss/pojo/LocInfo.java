/*
 * Serializable holder of a location type string and two int values. getLocType passes the stored
 * type through StringUtils.safeString, while the ints come back as set and start at 0.
 */
package com.tencent.readsdk.rss.pojo;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class LocInfo implements Serializable {
    private String locType;
    private int locMore;
    private int hasMore;

    public String getLocType() {
        return StringUtils.safeString(locType);
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public int getLocMore() {
        return locMore;
    }

    public void setLocMore(int locMore) {
        this.locMore = locMore;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

}
