/*
 * Parcelable creator for Weibo_Mb_Forward_Data: createFromParcel passes the parcel to the class's
 * Parcel constructor, which reads it, and newArray returns an array of nulls.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * Weibo_Mb_Forward_Data 的 Parcelable 构造器
 */
final class WeiboMbForwardDataCreator implements Parcelable.Creator<Weibo_Mb_Forward_Data> {
    @Override
    public Weibo_Mb_Forward_Data createFromParcel(Parcel parcel) {
        return new Weibo_Mb_Forward_Data(parcel);
    }

    @Override
    public Weibo_Mb_Forward_Data[] newArray(int size) {
        return new Weibo_Mb_Forward_Data[size];
    }
}
