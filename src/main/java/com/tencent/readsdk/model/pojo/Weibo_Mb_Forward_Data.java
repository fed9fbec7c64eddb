/*
 * Holds the forwarded part of a post: nick, content, vip and an image array. It moves through
 * Parcels in that order. isAvailable tells callers whether any content is present.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class Weibo_Mb_Forward_Data implements Parcelable, Serializable {

    public static final long serialVersionUID = -2403592280241090599L;

    public String nick; // 用户昵称
    public String content; // 转发文案
    public String vip;
    public Weibo_img[] img; // 图

    public Weibo_Mb_Forward_Data() {
    }

    /**
     * A null Parcel is allowed and leaves every field null; Weibo_Mb_Data.getSrc relies on this to
     * build its placeholder.
     */
    public Weibo_Mb_Forward_Data(Parcel in) {
        if (in != null) {
            nick = in.readString();
            content = in.readString();
            vip = in.readString();
            // Pairs with writeTypedArray in writeToParcel, rebuilding each element through
            // Weibo_img.CREATOR.
            img = in.createTypedArray(Weibo_img.CREATOR);
        }
    }

    public static final Parcelable.Creator<Weibo_Mb_Forward_Data> CREATOR
            = new WeiboMbForwardDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nick);
        dest.writeString(content);
        dest.writeString(vip);
        dest.writeTypedArray(img, flags);
    }

    public String getContent() {
        return StringUtils.toSafeString(content);
    }

    /**
     * A null img array is replaced with an empty one and stored, so callers can loop without a
     * null check.
     */
    public Weibo_img[] getImg() {
        if (img == null) {
            img = new Weibo_img[0];
        }
        return img;
    }

    /**
     * Returns true only when content, after StringUtils.toSafeString, has at least one character.
     */
    public boolean isAvailable() {
        return getContent().length() > 0;
    }
}
