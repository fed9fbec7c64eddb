/*
 * Recreates PhotoCommentUserInfo from a Parcel by handing the whole parcel to its Parcel
 * constructor, which therefore decides what is read.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * PhotoCommentUserInfo 的 Parcelable 构造器
 */
final class PhotoCommentUserInfoCreator implements Parcelable.Creator<PhotoCommentUserInfo> {
    @Override
    public PhotoCommentUserInfo createFromParcel(Parcel parcel) {
        return new PhotoCommentUserInfo(parcel);
    }

    @Override
    public PhotoCommentUserInfo[] newArray(int size) {
        // Slots come back null.
        return new PhotoCommentUserInfo[size];
    }
}
