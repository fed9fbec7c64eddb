/*
 * Recreates RssSpecialInfo from a Parcel by handing the parcel to the RssSpecialInfo Parcel
 * constructor.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * RssSpecialInfo 的 Parcelable 构造器
 */
final class RssSpecialInfoCreator implements Parcelable.Creator<RssSpecialInfo> {
    @Override
    public RssSpecialInfo createFromParcel(Parcel parcel) {
        return new RssSpecialInfo(parcel);
    }

    @Override
    public RssSpecialInfo[] newArray(int size) {
        // Every slot starts null.
        return new RssSpecialInfo[size];
    }
}
