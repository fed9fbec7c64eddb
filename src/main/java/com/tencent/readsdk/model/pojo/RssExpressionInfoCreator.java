/*
 * Recreates RssExpressionInfo from a Parcel through its Parcel constructor and makes
 * RssExpressionInfo arrays of the requested size.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * RssExpressionInfo 的 Parcelable 构造器
 */
final class RssExpressionInfoCreator implements Parcelable.Creator<RssExpressionInfo> {
    @Override
    public RssExpressionInfo createFromParcel(Parcel parcel) {
        return new RssExpressionInfo(parcel);
    }

    @Override
    public RssExpressionInfo[] newArray(int size) {
        // A negative size throws NegativeArraySizeException.
        return new RssExpressionInfo[size];
    }
}
