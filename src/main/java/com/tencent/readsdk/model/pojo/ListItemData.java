/*
 * Holds a list response: an item array, video hits, channel ids, status and version strings, a
 * timestamp and a download page. The array and object getters replace a null field with an empty
 * array or a new instance and store it, so later calls return that same object. setDataIsRss walks
 * the stored item list and flags each non-null item.
 */
package com.tencent.readsdk.model.pojo;

import com.tencent.readsdk.rss.RssChangeInfo;
import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public abstract class ListItemData implements Serializable
{
    private Item[] newslist;
    private RssMediaId[] videoHits;
    private ChannelId[] ids;
    private String ret;
    private String version;
    private long timestamp;
    private String download_page;

    public String getRet()
    {
        return StringUtils.nullToEmpty(ret);
    }

    public void setRet(final String ret)
    {
        this.ret = ret;
    }

    public String getVersion()
    {
        return StringUtils.nullToEmpty(version);
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(final long timestamp)
    {
        this.timestamp = timestamp;
    }

    private RssChangeInfo changeInfo;

    public RssChangeInfo getChangeInfo()
    {
        // Created on first access and kept in the field, so changes made through the returned
        // object stay on this instance.
        if (changeInfo == null)
        {
            changeInfo = new RssChangeInfo();
        }
        return changeInfo;
    }

    public ChannelId[] getIds()
    {
        if (ids == null)
        {
            // The empty array is stored, so callers can iterate without a null check and every
            // later call returns the same array.
            ids = new ChannelId[0];
        }
        return ids;
    }

    public void setNewslist(final Item[] newslist)
    {
        this.newslist = newslist;
    }

    public Item[] getNewslist()
    {
        if (newslist == null)
        {
            newslist = new Item[0];
        }
        return newslist;
    }

    public void setVideoHits(RssMediaId[] videoHits)
    {
        this.videoHits = videoHits;
    }

    public RssMediaId[] getVideoHits()
    {
        // Unlike getNewslist and getIds, returns the field as it is, so the result may be null.
        return this.videoHits;
    }

    public void setDataIsRss()
    {
        // A null list and null entries are skipped; for a list [a, null, b], only a and b get
        // setIsRss(true).
        if (newslist != null)
        {
            for (Item item : newslist)
            {
                if (item != null)
                {
                    item.setIsRss(true);
                }
            }
        }
    }

    public String getDownloadPage()
    {
        return download_page;
    }
}
