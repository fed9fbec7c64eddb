/*
 * Parcelable.Creator for ClassInfo: rebuilds one from a Parcel through its Parcel constructor and
 * makes ClassInfo arrays of a given size.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * ClassInfo 的 Parcelable 构造器
 */
final class ClassInfoCreator implements Parcelable.Creator<ClassInfo> {
    @Override
    public ClassInfo createFromParcel(Parcel parcel) {
        return new ClassInfo(parcel);
    }

    @Override
    public ClassInfo[] newArray(int size) {
        return new ClassInfo[size];
    }
}
