/*
 * Extends VideoValue with curPosition, duration and playcount. It moves the inherited video fields
 * through a Parcel together with duration.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

public class VideoInfo extends VideoValue implements Parcelable {

    private static final long serialVersionUID = -997823544916877047L;

    public int curPosition;

    public String duration;
    public int playcount;

    public VideoInfo() {
    }

    // === Parcelable ===
    public VideoInfo(Parcel in) {
        // Reads nine inherited strings, then duration, then broadcast, piantou and pid. The order
        // must match writeToParcel exactly, or every later value is misread.
        videosourcetype = in.readString();
        playmode = in.readString();
        playurl = in.readString();
        vid = in.readString();
        desc = in.readString();
        img = in.readString();
        bigimg = in.readString();
        width = in.readString();
        height = in.readString();
        duration = in.readString();

        // readSerializable returns a plain Serializable, so this cast holds only if what was
        // written was a BroadCast or null.
        broadcast = (BroadCast) in.readSerializable();

        // piantou travels as a long, not a string, so both sides must use the long read and write.
        piantou = in.readLong();
        pid = in.readString();
    }

    public String getDuration() {
        return StringUtils.toSafeString(duration);
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same sequence the Parcel constructor reads: nine strings, duration, broadcast
     * through Java serialization, piantou as a long, then pid.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videosourcetype);
        dest.writeString(playmode);
        dest.writeString(playurl);
        dest.writeString(vid);
        dest.writeString(desc);
        dest.writeString(img);
        dest.writeString(bigimg);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(duration);

        dest.writeSerializable(broadcast);

        dest.writeLong(piantou);
        dest.writeString(pid);
    }

    public static final Parcelable.Creator<VideoInfo> CREATOR
            = new VideoInfoCreator();
}
