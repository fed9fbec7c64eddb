/*
 * Holds a post with type, msgid, topic, nick, content, num, vip, user_desc, an image array and an
 * optional forwarded src. It moves through Parcels as a fixed sequence of ints, strings, a typed
 * array and a nested Parcelable. The getters for img and src never return null.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class Weibo_Mb_Data implements Parcelable, Serializable {

    private static final long serialVersionUID = -7473928487641698324L;

    public int type;
    public String msgid;
    public String topic; // 话题
    public String nick; // 用户昵称
    public String content; // 转发文案
    public int num;
    public String vip;
    public String user_desc; // 用户描述信息
    public Weibo_img[] img; // 图
    public Weibo_Mb_Forward_Data src;

    public Weibo_Mb_Data() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the order writeToParcel writes them: type, five strings, num, two strings,
     * the image array, then src. Any mismatch misreads every later value.
     */
    public Weibo_Mb_Data(Parcel in) {
        type = in.readInt();
        msgid = in.readString();
        topic = in.readString();
        nick = in.readString();
        content = in.readString();
        num = in.readInt();
        vip = in.readString();
        user_desc = in.readString();
        // Pairs with writeTypedArray and builds each element through Weibo_img.CREATOR; an array
        // written as null comes back as null.
        img = in.createTypedArray(Weibo_img.CREATOR);
        // Passes the forwarded class's loader so readParcelable can find its CREATOR; a null src
        // written by writeParcelable reads back as null.
        src = in.readParcelable(Weibo_Mb_Forward_Data.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(msgid);
        dest.writeString(topic);
        dest.writeString(nick);
        dest.writeString(content);
        dest.writeInt(num);
        dest.writeString(vip);
        dest.writeString(user_desc);
        dest.writeTypedArray(img, flags);
        dest.writeParcelable(src, flags);
    }

    public static final Parcelable.Creator<Weibo_Mb_Data> CREATOR
            = new WeiboMbDataCreator();

    public int getType() {
        return type;
    }

    public String getNick() {
        return StringUtils.toSafeString(nick);
    }

    public String getContent() {
        return StringUtils.toSafeString(content);
    }

    /**
     * A null img array is replaced with an empty one and stored, so callers can iterate without a
     * null check.
     */
    public Weibo_img[] getImg() {
        if (img == null) {
            img = new Weibo_img[0];
        }
        return img;
    }

    /**
     * Passing null to the Parcel constructor skips all reads, so the placeholder has every field
     * null. It is cached, so later calls return the same object.
     */
    public Weibo_Mb_Forward_Data getSrc() {
        if (src == null) {
            src = new Weibo_Mb_Forward_Data(null);
        }
        return src;
    }

    public String getMsgid() {
        return StringUtils.toSafeString(msgid);
    }

    public String getTopic() {
        return StringUtils.toSafeString(topic);
    }
}
