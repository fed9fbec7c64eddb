/*
 * Rebuilds a LocationItem from a Parcel through the LocationItem constructor that takes one, and
 * makes LocationItem arrays of a given size.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * LocationItem 的 Parcelable 构造器
 */
final class LocationItemCreator implements Parcelable.Creator<LocationItem> {
    @Override
    public LocationItem createFromParcel(Parcel parcel) {
        return new LocationItem(parcel);
    }

    @Override
    public LocationItem[] newArray(int size) {
        return new LocationItem[size];
    }
}
