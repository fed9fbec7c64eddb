/*
 * Parcelable.Creator for CommentVoteIconItem: rebuilds one from a Parcel through its Parcel
 * constructor and makes CommentVoteIconItem arrays of the size a Parcel read asks for.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * CommentVoteIconItem 的 Parcelable 构造器
 */
final class CommentVoteIconItemCreator implements Parcelable.Creator<CommentVoteIconItem> {
    @Override
    public CommentVoteIconItem createFromParcel(Parcel parcel) {
        return new CommentVoteIconItem(parcel);
    }

    @Override
    public CommentVoteIconItem[] newArray(int size) {
        return new CommentVoteIconItem[size];
    }
}
