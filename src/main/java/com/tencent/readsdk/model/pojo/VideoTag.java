/*
 * A Parcelable and Serializable type with no fields: writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so a VideoTag adds no bytes of its own to a Parcel and each read
 * gives a new empty object. A field added later must be written and read in both places, in the
 * same order.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A tag of a photo gallery or video. No field of it is read by the card.
 */
public class VideoTag implements Parcelable, Serializable {

    private static final long serialVersionUID = -2468017520417939467L;

    public VideoTag() {
    }

    public VideoTag(Parcel in) {
    }

    public static final Parcelable.Creator<VideoTag> CREATOR = new Parcelable.Creator<VideoTag>() {
        public VideoTag createFromParcel(Parcel in) {
            return new VideoTag(in);
        }

        public VideoTag[] newArray(int size) {
            return new VideoTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
