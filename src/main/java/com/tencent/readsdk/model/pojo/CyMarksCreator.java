/*
 * Parcelable.Creator for CyMarks: rebuilds one from a Parcel through its Parcel constructor and
 * makes CyMarks arrays of a given size.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * CyMarks 的 Parcelable 构造器
 */
final class CyMarksCreator implements Parcelable.Creator<CyMarks> {
    @Override
    public CyMarks createFromParcel(Parcel parcel) {
        return new CyMarks(parcel);
    }

    @Override
    public CyMarks[] newArray(int size) {
        return new CyMarks[size];
    }
}
