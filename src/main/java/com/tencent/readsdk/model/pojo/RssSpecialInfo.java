/*
 * Holds five string attributes, words, type, tagname, tagid and stockCode, that can move through
 * Android Parcels and Java serialization. Each getter passes its field through
 * StringUtils.toSafeString, while each setter stores the value unchanged.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class RssSpecialInfo implements Parcelable, Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 1310501042379356636L;

    /**
     * The fields are public, so code that reads them directly sees the raw value, possibly null,
     * without the getter's toSafeString step.
     */
    public String words;
    public String type;
    public String tagname;
    public String tagid;
    public String stockCode;

    public String getStockCode() {
        return StringUtils.toSafeString(stockCode);
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getTagname() {
        return StringUtils.toSafeString(tagname);
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getTagid() {
        return StringUtils.toSafeString(tagid);
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getWords() {
        return StringUtils.toSafeString(words);
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getType() {
        return StringUtils.toSafeString(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    // === Parcelable ===
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes words, type, tagname, tagid and stockCode, in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(words);
        dest.writeString(type);
        dest.writeString(tagname);
        dest.writeString(tagid);
        dest.writeString(stockCode);
    }

    /**
     * Must read the same five fields in the same order as writeToParcel.
     */
    public RssSpecialInfo(Parcel in) {
        words = in.readString();
        type = in.readString();
        tagname = in.readString();
        tagid = in.readString();
        stockCode = in.readString();
    }

    public RssSpecialInfo() {
    }

    /**
     * Android looks up this public static field named CREATOR when it rebuilds an instance from a
     * Parcel.
     */
    public static final Parcelable.Creator<RssSpecialInfo> CREATOR = new RssSpecialInfoCreator();
}
