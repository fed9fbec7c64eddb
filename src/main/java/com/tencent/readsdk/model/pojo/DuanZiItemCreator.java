/*
 * Parcelable.Creator for DuanZiItem: rebuilds one from a Parcel through its Parcel constructor and
 * makes DuanZiItem arrays of a given size.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * DuanZiItem 的 Parcelable 构造器
 */
final class DuanZiItemCreator implements Parcelable.Creator<DuanZiItem> {
    @Override
    public DuanZiItem createFromParcel(Parcel parcel) {
        return new DuanZiItem(parcel);
    }

    @Override
    public DuanZiItem[] newArray(int size) {
        return new DuanZiItem[size];
    }
}
