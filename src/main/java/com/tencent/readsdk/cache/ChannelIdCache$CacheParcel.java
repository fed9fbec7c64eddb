package com.tencent.readsdk.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.model.pojo.ChannelId;

/**
 * 可序列化的文档ID列表
 *
 */
public class ChannelIdCache$CacheParcel implements Parcelable {
    public static final Parcelable.Creator<ChannelIdCache$CacheParcel> CREATOR = new CacheParcelCreator();
    protected volatile ChannelId[] mIds;

    public ChannelIdCache$CacheParcel(Parcel in) {
        super();
        this.mIds = in.createTypedArray(ChannelId.CREATOR);
    }

    /**
     * A null source leaves mIds null, which getIds later replaces with an empty array. clone
     * copies the array, but the ChannelId objects are shared.
     */
    public ChannelIdCache$CacheParcel(ChannelIdCache$CacheParcel copy) {
        super();
        if((copy == null) || (copy.getIds() == null)) {
            return;
        }

        // 复制ID数组，不与源对象共享
        this.mIds = copy.mIds.clone();
    }

    public ChannelIdCache$CacheParcel(ChannelId[] ids) {
        super();
        this.setIds(ids);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Never returns null: it substitutes an empty array and stores it.
     */
    public ChannelId[] getIds() {
        if(this.mIds == null) {
            this.mIds = new ChannelId[0];
        }

        return this.mIds;
    }

    public int getIdCount() {
        if(this.mIds != null) {
            return this.mIds.length;
        }

        return 0;
    }

    public void setIds(ChannelId[] ids) {
        this.mIds = ids;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(this.mIds, 0);
    }
}
