/*
 * Holds one news item's video fields as the server sends them, all public and Serializable under a
 * fixed serialVersionUID. getVid turns a missing vid into "", so isAvailable can test its length
 * without a null check; a null broadcast counts as not available.
 */
package com.tencent.readsdk.model.pojo;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

/**
 * The video fields the server sends for a news item; VideoInfo parcels them.
 */
public class VideoValue implements Serializable {

    private static final long serialVersionUID = 3540170531264728154L;

    public String videosourcetype;
    public String playmode;
    public String playurl;
    public String vid;
    public String desc;
    public String img;
    public String bigimg;
    public String width;
    public String height;
    public BroadCast broadcast;
    public long piantou;
    public String pid;

    public String getVid() {
        return StringUtils.getSafeString(vid);
    }

    /**
     * A video can be played when it has a vid or a live broadcast.
     */
    public boolean isAvailable() {
        // Example: with vid null, getVid gives "" and the left side is false, so the answer rests
        // on broadcast alone.
        return getVid().length() > 0 || (broadcast != null && broadcast.isAvailable());
    }
}
