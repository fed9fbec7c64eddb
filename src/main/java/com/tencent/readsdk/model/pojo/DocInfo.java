/*
 * Carries a ClassInfo and an array of TagListInfo between Android components as a Parcelable, and
 * also supports Java serialization. Instances come from CREATOR, a DocInfoCreator, or from the
 * Parcel constructor, because the no-argument constructor is private.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DocInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 8264469894091148720L;

    public ClassInfo class_info;
    public TagListInfo[] tag_list;

    private DocInfo() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; reordering either side breaks
     * the round trip.
     */
    protected DocInfo(Parcel in) {
        class_info = in.readParcelable(ClassInfo.class.getClassLoader());
        tag_list = in.createTypedArray(TagListInfo.CREATOR);
    }

    public static final Creator<DocInfo> CREATOR = new DocInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(class_info, flags);
        dest.writeTypedArray(tag_list, flags);
    }

    public ClassInfo getClass_info() {
        return class_info;
    }

    public TagListInfo[] getTag_list() {
        return tag_list;
    }
}
