/*
 * Parcelable.Creator for ChannelId: rebuilds one from a Parcel through its Parcel constructor and
 * makes ChannelId arrays of a given size.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * ChannelId 的 Parcelable 构造器
 */
final class ChannelIdCreator implements Parcelable.Creator<ChannelId> {
    @Override
    public ChannelId createFromParcel(Parcel parcel) {
        return new ChannelId(parcel);
    }

    @Override
    public ChannelId[] newArray(int size) {
        return new ChannelId[size];
    }
}
