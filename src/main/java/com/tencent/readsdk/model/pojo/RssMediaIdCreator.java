/*
 * Turns a Parcel into an RssMediaId via the RssMediaId constructor that takes one, and builds
 * RssMediaId arrays.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * RssMediaId 的 Parcelable 构造器
 */
final class RssMediaIdCreator implements Parcelable.Creator<RssMediaId> {
    @Override
    public RssMediaId createFromParcel(Parcel parcel) {
        return new RssMediaId(parcel);
    }

    @Override
    public RssMediaId[] newArray(int size) {
        return new RssMediaId[size];
    }
}
