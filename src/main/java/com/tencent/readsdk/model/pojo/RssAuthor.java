/*
 * Holds an author's name and URL and parcels them as two strings, name first. The getters return
 * "" for null fields.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class RssAuthor implements Parcelable, Serializable
{
    public String authorName;

    public String authorUrl;

    public String getAuthorName()
    {
        return StringUtils.nullToEmpty(authorName);
    }

    public void setAuthorName(String authorName)
    {
        this.authorName = authorName;
    }

    public String getAuthorUrl()
    {
        return StringUtils.nullToEmpty(authorUrl);
    }

    public void setAuthorUrl(String authorUrl)
    {
        this.authorUrl = authorUrl;
    }

    public RssAuthor()
    {

    }

    /**
     * Reading authorName before authorUrl matches writeToParcel; swapping either side swaps the
     * values.
     */
    public RssAuthor(Parcel src)
    {
        authorName = src.readString();
        authorUrl = src.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(authorName);
        out.writeString(authorUrl);
    }
    
    public static final Parcelable.Creator<RssAuthor> CREATOR = new RssAuthorCreator();
}
