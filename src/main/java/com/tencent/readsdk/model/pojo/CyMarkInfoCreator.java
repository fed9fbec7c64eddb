/*
 * Parcelable.Creator for CyMarkInfo: rebuilds one from a Parcel through its Parcel constructor and
 * makes CyMarkInfo arrays of a given size.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * CyMarkInfo 的 Parcelable 构造器
 */
final class CyMarkInfoCreator implements Parcelable.Creator<CyMarkInfo> {
    @Override
    public CyMarkInfo createFromParcel(Parcel parcel) {
        return new CyMarkInfo(parcel);
    }

    @Override
    public CyMarkInfo[] newArray(int size) {
        return new CyMarkInfo[size];
    }
}
