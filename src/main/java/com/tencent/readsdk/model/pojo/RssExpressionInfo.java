/*
 * Holds a display expression (id, title, colour, image URL, stroke colour, action, type and size
 * strings) and moves it through Parcels as nine strings in a fixed order. convertColor rewrites
 * the colour text into Android's integer colour form and derives a stroke colour, changing stored
 * fields rather than returning values.
 */
package com.tencent.readsdk.model.pojo;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class RssExpressionInfo implements Parcelable, Serializable
{
    public static String PUSH_TYPE = "111";

    /**
     * serial version uid
     */
    private static final long serialVersionUID = 5555756536625689139L;

    public String             id;
    public String             title;
    public String             color;
    public String             imgurl;
    public String             strokeColor;
    public String             specialAction;
    public String             type; // "111"表示push
    public String             height;
    public String             width;

    public RssExpressionInfo()
    {
        super();
    }

    public String getType()
    {
        return StringUtils.nullToEmpty(type);
    }

    public String getTitle()
    {
        return StringUtils.nullToEmpty(title);
    }

    public String getColor()
    {
        return StringUtils.nullToEmpty(color);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void convertColor()
    {
        try
        {
            // A null or empty colour leaves both color and strokeColor untouched.
            if (color != null && color.length() > 0)
            {
                final String colorStr = StringUtils.normalizeColor(color);
                // Derived from the raw color before color is overwritten, and stored as the
                // decimal string of the ARGB int from Color.parseColor.
                strokeColor = String.valueOf(Color.parseColor(StringUtils.withAlpha(color, 0.5f)));
                // Color.parseColor returns a packed ARGB int, so a colour parsed as #FF0000 is
                // stored as "-65536". Any exception is printed and swallowed; if this line throws,
                // strokeColor has already been updated while color keeps its old text.
                color = String.valueOf(Color.parseColor(colorStr));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads id, title, color, imgurl, strokeColor, specialAction, type, height, width, which must
     * match writeToParcel exactly.
     */
    public RssExpressionInfo(final Parcel in)
    {
        id = in.readString();
        title = in.readString();
        color = in.readString();
        imgurl = in.readString();
        strokeColor = in.readString();
        specialAction = in.readString();
        type = in.readString();
        height = in.readString();
        width = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags)
    {
        out.writeString(id);
        out.writeString(title);
        out.writeString(color);
        out.writeString(imgurl);
        out.writeString(strokeColor);
        out.writeString(specialAction);
        out.writeString(type);
        out.writeString(height);
        out.writeString(width);

    }

    public static final Parcelable.Creator<RssExpressionInfo> CREATOR = new RssExpressionInfoCreator();
}
