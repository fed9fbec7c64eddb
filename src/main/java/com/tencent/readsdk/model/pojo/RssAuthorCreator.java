/*
 * Recreates an RssAuthor from a Parcel by passing it straight to the RssAuthor constructor that
 * takes a Parcel.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * RssAuthor 的 Parcelable 构造器
 */
final class RssAuthorCreator implements Parcelable.Creator<RssAuthor> {
    @Override
    public RssAuthor createFromParcel(Parcel parcel) {
        return new RssAuthor(parcel);
    }

    @Override
    public RssAuthor[] newArray(int size) {
        return new RssAuthor[size];
    }
}
