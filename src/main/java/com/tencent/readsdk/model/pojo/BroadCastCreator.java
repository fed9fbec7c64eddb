/*
 * Parcelable.Creator for BroadCast: rebuilds one from a Parcel through its Parcel constructor and
 * makes BroadCast arrays of a given size.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * BroadCast 的 Parcelable 构造器
 */
final class BroadCastCreator implements Parcelable.Creator<BroadCast> {
    @Override
    public BroadCast createFromParcel(Parcel parcel) {
        return new BroadCast(parcel);
    }

    @Override
    public BroadCast[] newArray(int size) {
        return new BroadCast[size];
    }
}
