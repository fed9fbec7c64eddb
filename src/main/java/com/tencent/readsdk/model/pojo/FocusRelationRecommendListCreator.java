/*
 * Parcelable.Creator for FocusRelationRecommendList: rebuilds one from a Parcel through its Parcel
 * constructor, which reads the fields back, and makes FocusRelationRecommendList arrays of the
 * size a Parcel read asks for.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * FocusRelationRecommendList 的 Parcelable 构造器
 */
final class FocusRelationRecommendListCreator implements Parcelable.Creator<FocusRelationRecommendList> {
    @Override
    public FocusRelationRecommendList createFromParcel(Parcel parcel) {
        return new FocusRelationRecommendList(parcel);
    }

    @Override
    public FocusRelationRecommendList[] newArray(int size) {
        return new FocusRelationRecommendList[size];
    }
}
