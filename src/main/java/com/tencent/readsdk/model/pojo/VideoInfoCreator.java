/*
 * Recreates VideoInfo from a Parcel via its Parcel constructor, and makes VideoInfo arrays whose
 * slots start null.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * VideoInfo 的 Parcelable 构造器
 */
final class VideoInfoCreator implements Parcelable.Creator<VideoInfo> {
    @Override
    public VideoInfo createFromParcel(Parcel parcel) {
        return new VideoInfo(parcel);
    }

    @Override
    public VideoInfo[] newArray(int size) {
        return new VideoInfo[size];
    }
}
