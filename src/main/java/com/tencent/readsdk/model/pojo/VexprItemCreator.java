/*
 * Turns a Parcel back into a VexprItem by passing it to the VexprItem Parcel constructor.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * VexprItem 的 Parcelable 构造器
 */
final class VexprItemCreator implements Parcelable.Creator<VexprItem> {
    @Override
    public VexprItem createFromParcel(Parcel parcel) {
        return new VexprItem(parcel);
    }

    @Override
    public VexprItem[] newArray(int size) {
        return new VexprItem[size];
    }
}
