/*
 * Lets Android's Parcelable machinery recreate PhotoChangeInfo: the parcel goes unchanged to the
 * PhotoChangeInfo constructor that takes a Parcel.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * PhotoChangeInfo 的 Parcelable 构造器
 */
final class PhotoChangeInfoCreator implements Parcelable.Creator<PhotoChangeInfo> {
    @Override
    public PhotoChangeInfo createFromParcel(Parcel parcel) {
        return new PhotoChangeInfo(parcel);
    }

    @Override
    public PhotoChangeInfo[] newArray(int size) {
        // A negative size throws NegativeArraySizeException.
        return new PhotoChangeInfo[size];
    }
}
