/*
 * Holds a text description, an image URL with its height and width, and a type string, and writes
 * them to and reads them from a Parcel in a fixed field order.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DuanZiItem implements Parcelable, Serializable {

    private static final long serialVersionUID = -7343084808940631679L;

    public DuanZiItem() {
    }

    /**
     * Must read desc, img_url, height, width and type in exactly the order writeToParcel writes
     * them; swapping the two ints would silently swap height and width.
     */
    protected DuanZiItem(Parcel in) {
        desc = in.readString();
        img_url = in.readString();
        img_url_height = in.readInt();
        img_url_width = in.readInt();
        type = in.readString();
    }

    public static final Creator<DuanZiItem> CREATOR = new DuanZiItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(img_url);
        dest.writeInt(img_url_height);
        dest.writeInt(img_url_width);
        dest.writeString(type);
    }

    public String desc;
    public String img_url;
    public int img_url_height;
    public int img_url_width;
    public String type;
}
