/*
 * Display data for one cell, moved between components as a Parcel or by Java serialization:
 * fifteen strings for names, icons, colours, titles and descriptions, plus a nested Item. Its only
 * declared constructor reads a Parcel, and with no accessors the fields are read and set directly.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CellContentItem implements Parcelable, Serializable
{
    private static final long serialVersionUID = -5914719156401814914L;
    public String cellName;
    public String cellIcon;
    public String cellIconNight;
    public String cellIconWidth;
    public String cellIconHeight;
    public String cellTitle_1;
    public String cellDesc_1;
    public String cellTitle_2;
    public String cellDesc_2;
    public String cellId;
    public String cellVer;
	public String nameColor;
	public String titleDayColor;
	public String titleNightColor;
	public String descColor;
    public Item cellListItem;

    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(cellName);
        out.writeString(cellIcon);
        out.writeString(cellIconNight);
        out.writeString(cellIconWidth);
        out.writeString(cellIconHeight);
        out.writeString(cellTitle_1);
        out.writeString(cellDesc_1);
        out.writeString(cellTitle_2);
        out.writeString(cellDesc_2);
        out.writeString(nameColor);
		out.writeString(titleDayColor);
		out.writeString(titleNightColor);
		out.writeString(descColor);
        // cellId and cellVer follow the colour strings here rather than their declaration order;
        // the Parcel constructor reads them in this same position.
        out.writeString(cellId);
        out.writeString(cellVer);       
        out.writeParcelable(cellListItem, flags);
    }
    
    public CellContentItem(Parcel in)
    {
        cellName = in.readString();
        cellIcon = in.readString();
        cellIconNight = in.readString();
        cellIconWidth = in.readString();
        cellIconHeight = in.readString();
        cellTitle_1 = in.readString();
        cellDesc_1 = in.readString();
        cellTitle_2 = in.readString();
        cellDesc_2 = in.readString();
        nameColor = in.readString();
		titleDayColor = in.readString();
		titleNightColor = in.readString();
		descColor = in.readString();
        cellId = in.readString();
        cellVer = in.readString();
        // Item's class loader is passed so the nested Parcelable can be rebuilt; writeParcelable
        // accepts a null item, and readParcelable then returns null.
        cellListItem = in.readParcelable(Item.class.getClassLoader());
    }
    
    public static final Creator<CellContentItem> CREATOR = new CellContentItemCreator();
}
