/*
 * Bundles a comment id, an RssComment and an RssExpressionInfo, and passes colour conversion on to
 * the expression. Both nested objects travel as Parcelables loaded with their own class loaders,
 * written and read in the order id, comment, vexpr.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class RssCommentListInfo implements Parcelable, Serializable
{
    /**
     * serial version uid
     */
    private static final long   serialVersionUID = 2594001005001002977L;
    private String              id;
    private RssComment          comment;
    private RssExpressionInfo   vexpr;

    public String getId()
    {
        return StringUtils.nullToEmpty(id);
    }

    public void setId(final String id)
    {
        this.id = id;
    }

    public RssComment getComment()
    {
        return comment;
    }

    public void setComment(final RssComment comment)
    {
        this.comment = comment;
    }

    public RssExpressionInfo getVexpr()
    {
        return vexpr;
    }

    public void setVexpr(final RssExpressionInfo vexpr)
    {
        this.vexpr = vexpr;
    }

    public RssCommentListInfo()
    {
        super();
    }

    RssCommentListInfo(final Parcel in)
    {
        id = in.readString();
        // A comment written as null by writeParcelable reads back as null, so comment and vexpr
        // may be null after unparcelling.
        comment = in.readParcelable(RssComment.class.getClassLoader());
        vexpr = in.readParcelable(RssExpressionInfo.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
    
    public void convertColor()
    {
        // Without vexpr there is nothing to convert, so the call is skipped.
        if(vexpr != null)
        {
            vexpr.convertColor();
        }
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags)
    {
        out.writeString(id);
        out.writeParcelable(comment, flags);
        out.writeParcelable(vexpr, flags);
    }

    public static final Parcelable.Creator<RssCommentListInfo> CREATOR = new RssCommentListInfoCreator();
}
