/*
 * Carries two display strings for a channel and can be parcelled, cloned or Java-serialized. The
 * getters turn null into an empty string, while the parcel and the clone pass the fields as
 * stored. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.tencent.readsdk.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

/**
 * 频道控制信息
 *
 */
public class RssControlInfo implements Parcelable, Cloneable, Serializable {

    /**
     * A fixed id keeps earlier serialized forms readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -3989012458451611091L;
    String displayNum = "";
    String hotIndex = "";

    public RssControlInfo() {
    }

    public RssControlInfo(Parcel parcel) {
        // Reads in the order writeToParcel writes: displayNum, then hotIndex.
        displayNum = parcel.readString();
        hotIndex = parcel.readString();
    }

    public String getDisplayNum() {
        return StringUtils.emptyIfNull(displayNum);
    }

    public void setDisplayNum(String displayNum) {
        this.displayNum = displayNum;
    }

    public String getHotIndex() {
        return StringUtils.emptyIfNull(hotIndex);
    }

    public void setHotIndex(String hotIndex) {
        this.hotIndex = hotIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object clone() {
        // Strings are immutable, so the copy shares them; a null field stays null.
        RssControlInfo controlInfo = new RssControlInfo();
        controlInfo.setDisplayNum(displayNum);
        controlInfo.setHotIndex(hotIndex);
        return controlInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(displayNum);
        parcel.writeString(hotIndex);
    }

    public static final Parcelable.Creator<RssControlInfo> CREATOR = new RssControlInfoCreator();
}
