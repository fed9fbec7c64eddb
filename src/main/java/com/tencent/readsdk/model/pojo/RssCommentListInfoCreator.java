/*
 * Rebuilds RssCommentListInfo from a Parcel; all field reading happens in the RssCommentListInfo
 * constructor that takes the parcel.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * RssCommentListInfo 的 Parcelable 构造器
 */
final class RssCommentListInfoCreator implements Parcelable.Creator<RssCommentListInfo> {
    @Override
    public RssCommentListInfo createFromParcel(Parcel parcel) {
        return new RssCommentListInfo(parcel);
    }

    @Override
    public RssCommentListInfo[] newArray(int size) {
        // Elements start null.
        return new RssCommentListInfo[size];
    }
}
