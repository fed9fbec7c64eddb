/*
 * Creates PhotoGalleryItem objects from a Parcel via the PhotoGalleryItem Parcel constructor, and
 * builds empty PhotoGalleryItem arrays of the requested size.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * PhotoGalleryItem 的 Parcelable 构造器
 */
final class PhotoGalleryItemCreator implements Parcelable.Creator<PhotoGalleryItem> {
    @Override
    public PhotoGalleryItem createFromParcel(Parcel parcel) {
        return new PhotoGalleryItem(parcel);
    }

    @Override
    public PhotoGalleryItem[] newArray(int size) {
        // Slots stay null.
        return new PhotoGalleryItem[size];
    }
}
