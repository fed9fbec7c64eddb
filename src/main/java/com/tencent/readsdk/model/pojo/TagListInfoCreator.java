/*
 * Rebuilds TagListInfo from a Parcel through the TagListInfo constructor that takes a Parcel, and
 * makes TagListInfo arrays.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * TagListInfo 的 Parcelable 构造器
 */
final class TagListInfoCreator implements Parcelable.Creator<TagListInfo> {
    @Override
    public TagListInfo createFromParcel(Parcel parcel) {
        return new TagListInfo(parcel);
    }

    @Override
    public TagListInfo[] newArray(int size) {
        return new TagListInfo[size];
    }
}
