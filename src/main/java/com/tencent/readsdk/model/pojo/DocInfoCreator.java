/*
 * Rebuilds DocInfo objects from a Parcel by handing it to DocInfo's Parcel constructor, and
 * allocates DocInfo arrays of the requested size.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * DocInfo 的 Parcelable 构造器
 */
final class DocInfoCreator implements Parcelable.Creator<DocInfo> {
    @Override
    public DocInfo createFromParcel(Parcel parcel) {
        return new DocInfo(parcel);
    }

    @Override
    public DocInfo[] newArray(int size) {
        return new DocInfo[size];
    }
}
