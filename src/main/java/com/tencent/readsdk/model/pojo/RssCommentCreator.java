/*
 * Hands each Parcel to the RssComment Parcel constructor to rebuild an RssComment, and sizes
 * RssComment arrays on request.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * RssComment 的 Parcelable 构造器
 */
final class RssCommentCreator implements Parcelable.Creator<RssComment> {
    @Override
    public RssComment createFromParcel(Parcel parcel) {
        return new RssComment(parcel);
    }

    @Override
    public RssComment[] newArray(int size) {
        return new RssComment[size];
    }
}
