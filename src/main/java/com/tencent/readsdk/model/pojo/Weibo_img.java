/*
 * Carries no state although it is both Parcelable and Serializable. writeToParcel writes nothing
 * and the Parcel constructor reads nothing, so the two stay in step and a round trip gives an
 * empty object.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An image of a weibo post. No field of it is read by the card.
 */
public class Weibo_img implements Parcelable, Serializable {

    private static final long serialVersionUID = 6121862713405317742L;

    public Weibo_img() {
    }

    public Weibo_img(Parcel in) {
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<Weibo_img> CREATOR = new Parcelable.Creator<Weibo_img>() {
        public Weibo_img createFromParcel(Parcel in) {
            return new Weibo_img(in);
        }

        public Weibo_img[] newArray(int size) {
            return new Weibo_img[size];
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
