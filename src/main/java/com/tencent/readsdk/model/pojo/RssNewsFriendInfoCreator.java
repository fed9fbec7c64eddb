/*
 * Rebuilds RssNewsFriendInfo from a Parcel; the creator adds no logic, so what is read and in
 * which order lives in the RssNewsFriendInfo Parcel constructor.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * RssNewsFriendInfo 的 Parcelable 构造器
 */
final class RssNewsFriendInfoCreator implements Parcelable.Creator<RssNewsFriendInfo> {
    @Override
    public RssNewsFriendInfo createFromParcel(Parcel parcel) {
        return new RssNewsFriendInfo(parcel);
    }

    @Override
    public RssNewsFriendInfo[] newArray(int size) {
        return new RssNewsFriendInfo[size];
    }
}
