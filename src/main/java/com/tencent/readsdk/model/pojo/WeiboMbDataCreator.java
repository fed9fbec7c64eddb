/*
 * Parcelable creator for Weibo_Mb_Data: each parcel is rebuilt through the class's Parcel
 * constructor, and newArray returns nulls.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * Weibo_Mb_Data 的 Parcelable 构造器
 */
final class WeiboMbDataCreator implements Parcelable.Creator<Weibo_Mb_Data> {
    @Override
    public Weibo_Mb_Data createFromParcel(Parcel parcel) {
        return new Weibo_Mb_Data(parcel);
    }

    @Override
    public Weibo_Mb_Data[] newArray(int size) {
        return new Weibo_Mb_Data[size];
    }
}
