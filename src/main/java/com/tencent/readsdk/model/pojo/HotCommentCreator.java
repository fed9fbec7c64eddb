/*
 * Parcelable.Creator for HotComment: rebuilds one from a Parcel through its Parcel constructor and
 * makes HotComment arrays of a given size.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * HotComment 的 Parcelable 构造器
 */
final class HotCommentCreator implements Parcelable.Creator<HotComment> {
    @Override
    public HotComment createFromParcel(Parcel parcel) {
        return new HotComment(parcel);
    }

    @Override
    public HotComment[] newArray(int size) {
        return new HotComment[size];
    }
}
