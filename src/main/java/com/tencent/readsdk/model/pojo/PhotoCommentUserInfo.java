/*
 * Pairs a commenter's nickname with reply text and parcels them as two strings, nick first. The
 * getters map null to "".
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class PhotoCommentUserInfo implements Parcelable, Serializable {
    /**
     * serial version uid
     */
    private static final long serialVersionUID = 7042766883165949224L;

    // 昵称
    public String nick;

    // 评论内容
    public String reply_content;

    public PhotoCommentUserInfo() {
        super();
    }

    /**
     * Must read nick before reply_content to match writeToParcel; swapping either side swaps the
     * values.
     */
    public PhotoCommentUserInfo(Parcel in) {
        nick = in.readString();
        reply_content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(nick);
        out.writeString(reply_content);

    }

    public static final Parcelable.Creator<PhotoCommentUserInfo> CREATOR 
        = new PhotoCommentUserInfoCreator();

	public String getNick() {
		return StringUtils.nullToEmpty(nick);
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getReply_content() {
		return StringUtils.nullToEmpty(reply_content);
	}

	public void setReply_content(String content) {
		this.reply_content = content;
	}

}
