/*
 * createFromParcel hands the parcel to CacheParcel's Parcel constructor, which must read fields in
 * the order they were written; newArray returns an array of nulls.
 */
package com.tencent.readsdk.cache;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * ChannelIdCache.CacheParcel 的 Parcelable 构造器
 */
final class CacheParcelCreator implements Parcelable.Creator<ChannelIdCache.CacheParcel> {
    @Override
    public ChannelIdCache.CacheParcel createFromParcel(Parcel parcel) {
        return new ChannelIdCache.CacheParcel(parcel);
    }

    @Override
    public ChannelIdCache.CacheParcel[] newArray(int size) {
        return new ChannelIdCache.CacheParcel[size];
    }
}
