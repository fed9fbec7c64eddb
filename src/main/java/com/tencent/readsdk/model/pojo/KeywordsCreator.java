/*
 * Turns a Parcel back into a Keywords by passing it to the Keywords constructor that takes a
 * Parcel.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * Keywords 的 Parcelable 构造器
 */
final class KeywordsCreator implements Parcelable.Creator<Keywords> {
    @Override
    public Keywords createFromParcel(Parcel parcel) {
        return new Keywords(parcel);
    }

    @Override
    public Keywords[] newArray(int size) {
        // Every slot starts null.
        return new Keywords[size];
    }
}
