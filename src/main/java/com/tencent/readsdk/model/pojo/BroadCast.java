/*
 * Data object for a broadcast entry that travels by Parcel or Java serialization. Getters pass
 * each raw field through StringUtils, the two time fields through getSafeNumberString, while the
 * public fields and the Parcel path carry the raw values.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class BroadCast implements Parcelable, Serializable {
    private static final long serialVersionUID = -3402124084613117541L;
    public String url;
    public String starttime;
    public String endtime;
    public String progid;

    public BroadCast() {

    }

    /**
     * Copies field references, so the copy shares the same String objects, which are immutable.
     */
    public BroadCast(BroadCast copy) {
        this.url = copy.url;
        this.starttime = copy.starttime;
        this.endtime = copy.endtime;
        this.progid = copy.progid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return StringUtils.getSafeString(url);
    }

    public void setStartTime(String starttime) {
        this.starttime = starttime;
    }

    public String getStartTime() {
        return StringUtils.getSafeNumberString(starttime);
    }

    public void setEndTime(String endtime) {
        this.endtime = endtime;
    }

    public String getEndTime() {
        return StringUtils.getSafeNumberString(endtime);
    }

    public String getProgid() {
        return StringUtils.getSafeString(progid);
    }

    /**
     * Goes through getProgid, so availability is judged on the normalised progid, not on the raw
     * field.
     */
    public boolean isAvailable() {
        return getProgid().length() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The Parcel constructor reads these four strings back in this same order; reordering
        // either side shifts every field.
        out.writeString(url);
        out.writeString(starttime);
        out.writeString(endtime);
        out.writeString(progid);
    }

    public BroadCast(Parcel in) {
        url = in.readString();
        starttime = in.readString();
        endtime = in.readString();
        progid = in.readString();
    }

    public static final Creator<BroadCast> CREATOR = new BroadCastCreator();
}
