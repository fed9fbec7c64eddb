/*
 * Holds the like state for a photo page (day and night icons and texts, a supported flag, a
 * support count and a list of comment users) and carries it through Android Parcels and Java
 * serialization. The Parcel constructor and writeToParcel must keep the same field order. The
 * comment user list is written as a typed list whose entries are rebuilt through
 * PhotoCommentUserInfo.CREATOR.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoChangeInfo implements Parcelable, Serializable {
    /**
     * serial version uid
     */
    private static final long serialVersionUID = 2677397201604637552L;

    public String id;

    // 收藏与未收藏按钮
    public String likeBn;
    public String likeBnNight;
    public String likeWord;

    // 收藏成功后的按钮
    public String likedBn;
    public String likedBnNight;
    public String likedWord;

    // 收藏后的文字
    public String likedUser;
    public String likedUserNight;

    // 是否曾支持过
    public String hasSupported;

    // 支持数量
    public int supportNum = 0;

    // 评论用户信息
    public ArrayList<PhotoCommentUserInfo> commentUser;

    public PhotoChangeInfo() {
        super();
    }

    public PhotoChangeInfo(Parcel in) {
        // Read order mirrors writeToParcel: the six button strings, the likedUser pair,
        // hasSupported, supportNum, then the typed list.
        likeBn = in.readString();
        likeBnNight = in.readString();
        likeWord = in.readString();

        likedBn = in.readString();
        likedBnNight = in.readString();
        likedWord = in.readString();

        likedUser = in.readString();
        likedUserNight = in.readString();

        hasSupported = in.readString();

        // supportNum is written with writeInt, so it must be read with readInt at exactly this
        // position between the strings and the list.
        supportNum = in.readInt();

        // A list written as null by writeTypedList comes back null here, so commentUser may be
        // null after unparcelling.
        commentUser = in
                .createTypedArrayList(PhotoCommentUserInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(likeBn);
        out.writeString(likeBnNight);
        out.writeString(likeWord);

        out.writeString(likedBn);
        out.writeString(likedBnNight);
        out.writeString(likedWord);

        out.writeString(likedUser);
        out.writeString(likedUserNight);

        out.writeString(hasSupported);
        out.writeInt(supportNum);
        out.writeTypedList(commentUser);
    }

    public String getId()
    {
        return StringUtils.nullToEmpty(id);
    }

    public static final Parcelable.Creator<PhotoChangeInfo> CREATOR
            = new PhotoChangeInfoCreator();
}
