/*
 * Describes one gallery image: normal and original URLs, real and display sizes, a size string and
 * an array of marks. All of it is parcelled in a fixed order that the Parcel constructor and
 * writeToParcel share.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class PhotoGalleryItem implements Parcelable, Serializable {
    /**
     * serial version uid
     */
    private static final long serialVersionUID = 7886242465828720530L;

    // 图片地址
    public String url;

    // 大图地址
    public String origUrl;

    // 图片实际宽
    public int width = 0;

    // 图片实际高
    public int height = 0;

    // 图片显示宽
    public int showWidth = 0;

    // 图片显示高
    public int showHeight = 0;

    public String size;

    public CyMarkInfo[] marks;

    public String getSize() {
        // Returns StringUtils.formatSize applied to the raw size string and leaves the field
        // unchanged.
        return StringUtils.formatSize(size);
    }

    public PhotoGalleryItem() {
        super();
    }

    /**
     * Reads url, origUrl, then the four ints in the order width, height, showWidth, showHeight,
     * then size and marks, the same order writeToParcel uses.
     */
    public PhotoGalleryItem(Parcel in) {
        url = in.readString();

        origUrl = in.readString();

        width = in.readInt();

        height = in.readInt();

        showWidth = in.readInt();

        showHeight = in.readInt();

        size = in.readString();

        // createTypedArray rebuilds each CyMarkInfo through its CREATOR; an array written as null
        // reads back as null.
        marks = in.createTypedArray(CyMarkInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
        out.writeString(origUrl);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(showWidth);
        out.writeInt(showHeight);
        out.writeString(size);
        out.writeTypedArray(marks, flags);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(url);
    }

    public String getOrigUrl() {
        return StringUtils.nullToEmpty(origUrl);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static final Parcelable.Creator<PhotoGalleryItem> CREATOR
            = new PhotoGalleryItemCreator();

}
