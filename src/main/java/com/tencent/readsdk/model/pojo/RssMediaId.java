/*
 * Identifies a media entry by cid or vid and carries a playcount string. It can move through
 * Android Parcels and through Java serialization. The cid and vid getters pass through
 * StringUtils.toSafeString, while getPlaycount returns the raw field.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class RssMediaId implements Parcelable, Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes bytes written before the change
     * fail to deserialize.
     */
    private static final long serialVersionUID = -8475196504981880574L;

    private String cid;
    /**
     * 视频id
     */
    private String vid;

    /**
     * 播放次数
     */
    private String playcount;

    public RssMediaId() {
    }

    /**
     * Reads cid, vid and playcount in the same order writeToParcel writes them; reordering either
     * side shifts every later field.
     */
    public RssMediaId(Parcel in) {
        cid = in.readString();
        vid = in.readString();
        playcount = in.readString();
    }

    /**
     * Sets only cid; vid and playcount stay null.
     */
    public RssMediaId(String id) {
        cid = id;
    }

    public String getCid() {
        return StringUtils.toSafeString(cid);
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getVid() {
        return StringUtils.toSafeString(vid);
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPlaycount() {
        return playcount;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    /**
     * Two ids match when both cids are non-null and equal, or else when both vids are non-null and
     * equal. Example: {cid "1", vid "x"} equals {cid "2", vid "x"} through the vid. Two different
     * instances whose cid and vid are all null are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RssMediaId) {
            if (cid != null && ((RssMediaId) o).cid != null && cid.equals(((RssMediaId) o).cid)) {
                return true;
            } else if (vid != null && ((RssMediaId) o).vid != null && vid.equals(((RssMediaId) o).vid)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    // === Parcelable ===
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(vid);
        dest.writeString(playcount);
    }

    /**
     * Android finds this public static field named CREATOR when it rebuilds instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<RssMediaId> CREATOR = new RssMediaIdCreator();
}
