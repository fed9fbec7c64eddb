/*
 * Rebuilds PhotoGalleryInfo from a Parcel; this creator reads nothing itself, so the read order
 * lives in the PhotoGalleryInfo Parcel constructor.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * PhotoGalleryInfo 的 Parcelable 构造器
 */
final class PhotoGalleryInfoCreator implements Parcelable.Creator<PhotoGalleryInfo> {
    @Override
    public PhotoGalleryInfo createFromParcel(Parcel parcel) {
        return new PhotoGalleryInfo(parcel);
    }

    @Override
    public PhotoGalleryInfo[] newArray(int size) {
        return new PhotoGalleryInfo[size];
    }
}
