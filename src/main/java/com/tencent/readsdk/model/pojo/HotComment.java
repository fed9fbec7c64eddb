/*
 * Holds one comment: its reply text, two nickname fields and a uin, written to a Parcel as four
 * strings in a fixed order; the class is also Serializable. The name and uin getters pass through
 * StringUtils.orEmpty, and reply_content has no getter, so it is read from the public field.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class HotComment implements Parcelable, Serializable {

    private static final long serialVersionUID = -2491255431484465651L;
    public String reply_content;

    public String mb_nick_name;

    public String nick;

    public String uin;

    /**
     * The read order here must match the write order in writeToParcel exactly.
     */
    protected HotComment(Parcel in) {
        reply_content = in.readString();
        mb_nick_name = in.readString();
        nick = in.readString();
        uin = in.readString();
    }

    public final static Creator<HotComment> CREATOR = new HotCommentCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reply_content);
        dest.writeString(mb_nick_name);
        dest.writeString(nick);
        dest.writeString(uin);
    }

    public HotComment() {

    }

    public String getMb_nick_name() {
        return StringUtils.orEmpty(mb_nick_name);
    }

    public String getNick() {
        return StringUtils.orEmpty(nick);
    }

    /**
     * Trims the value returned by StringUtils.orEmpty, so leading and trailing spaces in the uin
     * are dropped; the nickname getters keep them.
     */
    public String getUin() {
        return StringUtils.orEmpty(uin).trim();
    }
}
