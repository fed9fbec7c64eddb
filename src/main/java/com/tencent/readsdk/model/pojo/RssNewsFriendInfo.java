/*
 * Describes an entry with a type, content text, user fields (uin, nick, sex, head_url, openid and
 * others), comment and reply ids, a picture array and an optional parent entry of the same type.
 * It supports Parcels and Java serialization. The fields are public, so direct reads see raw
 * values, while most getters pass them through StringUtils.toSafeString.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class RssNewsFriendInfo implements Parcelable, Serializable {

    /**
     * Fixed version id for Java serialization; altering it breaks reading instances serialized
     * before the change.
     */
    private static final long serialVersionUID = 7068319991898881804L;

    /**
     * 类型
     */
    public String type;

    /**
     * 转发文案
     */
    public String content;

    /**
     * 用户号码
     */
    public String uin;

    /**
     * 用户昵称
     */
    public String nick;

    /**
     * 用户性别
     */
    public String sex;

    /**
     * 用户头像地址
     */
    public String head_url;

    public String coral_uid;

    /**
     * mb昵称
     */
    public String mb_nick_name;

    /**
     * 用户的openid
     */
    public String openid;

    public String char_name;

    public String isOpenMb;

    /**
     * 评论id
     */
    public String commentid;

    /**
     * 评论回复id
     */
    public String reply_id;

    /**
     * Points to another RssNewsFriendInfo, which may have its own parentInfo, so parceling walks
     * the whole chain until it reaches a null parent.
     */
    public RssNewsFriendInfo parentInfo;

    /**
     * 图片集合
     */
    public Image[] pic;

    public String getType() {
        return StringUtils.toSafeString(type);
    }

    public String getContent() {
        return StringUtils.toSafeString(content);
    }

    /**
     * A null pic array is replaced with an empty one and stored, so callers can iterate without a
     * null check.
     */
    public Image[] getPic() {
        if (pic == null) {
            pic = new Image[0];
        }
        return pic;
    }

    public String getUin() {
        return StringUtils.toSafeString(uin);
    }

    public String getNick() {
        return StringUtils.toSafeString(nick);
    }

    public String getHead_url() {
        return StringUtils.toSafeString(head_url);
    }

    public String getCoral_uid() {
        return StringUtils.toSafeString(coral_uid);
    }

    public String getMb_nick_name() {
        return StringUtils.toSafeString(mb_nick_name);
    }

    public String getChar_name() {
        return StringUtils.toSafeString(char_name);
    }

    public String getIsOpenMb() {
        return StringUtils.toSafeString(isOpenMb);
    }

    public String getCommentid() {
        return StringUtils.toSafeString(commentid);
    }

    public String getReply_id() {
        return StringUtils.toSafeString(reply_id);
    }

    public RssNewsFriendInfo getParentInfo() {
        return parentInfo;
    }

    // === Parcelable ===
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirteen string fields in declaration order, then parentInfo through
     * writeParcelable. That call runs the parent's own writeToParcel recursively, and a null
     * parent is written as a null marker. The Parcel constructor must read exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(uin);
        dest.writeString(nick);
        dest.writeString(sex);
        dest.writeString(head_url);
        dest.writeString(coral_uid);
        dest.writeString(mb_nick_name);
        dest.writeString(openid);
        dest.writeString(char_name);
        dest.writeString(isOpenMb);
        dest.writeString(commentid);
        dest.writeString(reply_id);
        dest.writeParcelable(parentInfo, flags);
    }

    /**
     * Reads in the same order writeToParcel used. A new field must sit at the same position in
     * both methods, or every later string shifts. Passing this class's own loader lets
     * readParcelable find CREATOR for the nested parent; a null marker gives back a null
     * parentInfo.
     */
    public RssNewsFriendInfo(Parcel in) {
        type = in.readString();
        content = in.readString();
        uin = in.readString();
        nick = in.readString();
        sex = in.readString();
        head_url = in.readString();
        coral_uid = in.readString();
        mb_nick_name = in.readString();
        openid = in.readString();
        char_name = in.readString();
        isOpenMb = in.readString();
        commentid = in.readString();
        reply_id = in.readString();
        parentInfo = in.readParcelable(RssNewsFriendInfo.class.getClassLoader());
    }

    public RssNewsFriendInfo() {
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances, including
     * nested parents read by readParcelable.
     */
    public static final Parcelable.Creator<RssNewsFriendInfo> CREATOR = new RssNewsFriendInfoCreator();
}
