/*
 * Parcelable.Creator for CellContentItem: rebuilds one from a Parcel through its Parcel
 * constructor and makes CellContentItem arrays of a requested size.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * CellContentItem 的 Parcelable 构造器
 */
final class CellContentItemCreator implements Parcelable.Creator<CellContentItem> {
    @Override
    public CellContentItem createFromParcel(Parcel parcel) {
        return new CellContentItem(parcel);
    }

    @Override
    public CellContentItem[] newArray(int size) {
        return new CellContentItem[size];
    }
}
