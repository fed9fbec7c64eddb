/*
 * Pairs a tagid with a tagname. Both start as empty strings, and they travel through Parcels in
 * id-then-name order.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

public class TagListInfo implements Parcelable {

    public String tagid = "";

    public String tagname = "";

    /**
     * Private, so code outside this class cannot use the no-arg form.
     */
    private TagListInfo() {
    }

    /**
     * A null string in the parcel replaces the empty-string default with null, which the getters
     * then pass through toSafeString.
     */
    protected TagListInfo(Parcel in) {
        tagid = in.readString();
        tagname = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagid);
        dest.writeString(tagname);
    }

    public String getTagid() {
        return StringUtils.toSafeString(tagid);
    }

    public String getTagname() {
        return StringUtils.toSafeString(tagname);
    }

    public static final Creator<TagListInfo> CREATOR = new TagListInfoCreator();
}
