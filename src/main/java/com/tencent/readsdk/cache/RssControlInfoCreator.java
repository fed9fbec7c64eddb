/*
 * Rebuilds an RssControlInfo through its Parcel constructor, which must read in the order written;
 * newArray gives a null-filled array.
 */
package com.tencent.readsdk.cache;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * RssControlInfo 的 Parcelable 构造器
 */
final class RssControlInfoCreator implements Parcelable.Creator<RssControlInfo> {
    @Override
    public RssControlInfo createFromParcel(Parcel parcel) {
        return new RssControlInfo(parcel);
    }

    @Override
    public RssControlInfo[] newArray(int size) {
        return new RssControlInfo[size];
    }
}
