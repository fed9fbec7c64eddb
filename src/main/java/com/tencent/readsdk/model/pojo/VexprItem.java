/*
 * Stores id, title, count and url strings and supports Android Parcels and Java serialization.
 * getTitle uses StringUtils.toSafeString, while getId, getCount and getUrl use the separate
 * StringUtils.toSafeValue helper.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class VexprItem implements Parcelable, Serializable {

    /**
     * Fixed version id for Java serialization; altering it breaks deserializing earlier bytes.
     */
    private static final long serialVersionUID = 5896257459364744826L;

    /**
     * ID
     */
    private String id;

    /**
     * title
     */
    private String title;

    /**
     * count
     */
    private String count;

    /**
     * url
     */
    private String url;

    public VexprItem() {
    }

    /**
     * Reads id, title, count and url in the same order writeToParcel writes them; any change must
     * be made on both sides.
     */
    public VexprItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        count = in.readString();
        url = in.readString();
    }

    /**
     * Uses toSafeValue rather than toSafeString, like getCount and getUrl.
     */
    public String getId() {
        return StringUtils.toSafeValue(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return StringUtils.toSafeString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return StringUtils.toSafeValue(count);
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUrl() {
        return StringUtils.toSafeValue(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<VexprItem> CREATOR = new VexprItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(count);
        dest.writeString(url);
    }
}
