/*
 * Carries change data for a feed as arrays of expressions, channel ids, video and album hits and
 * comment lists, plus location and info objects. It moves by Java serialization or an Android
 * Parcel. The array getters replace a null field with an empty array and keep it, so they never
 * hand back null. Only the five arrays go into a parcel, written and read in one fixed order; the
 * location and info objects are left out.
 */
package com.tencent.readsdk.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.model.pojo.ChannelId;
import com.tencent.readsdk.model.pojo.RssCommentListInfo;
import com.tencent.readsdk.model.pojo.RssMediaId;
import com.tencent.readsdk.model.pojo.Vexpr;
import com.tencent.readsdk.rss.pojo.LocInfo;
import com.tencent.readsdk.rss.pojo.NewsGirlInfo;

import java.io.Serializable;

public class RssChangeInfo implements Parcelable, Serializable {

    /**
     * Kept fixed so the serialization stream id does not change when members are edited.
     */
    private static final long serialVersionUID = 1310501047379356636L;

    private Vexpr[] exprList;
    private ChannelId[] subIdComments;
    private RssMediaId[] videoHits;
    private RssMediaId[] albumsHits;
    private NewsGirlInfo newsGirlInfo;
    private RssCommentListInfo[] commentList;
    private LocInfo locInfo;

    public LocInfo getLocInfo() {
        // Creates an empty LocInfo and stores it, so changes made to the returned object stay
        // attached to this instance.
        if(locInfo == null){
            locInfo = new LocInfo();
        }
        return locInfo;
    }

    public void setLocInfo(LocInfo locInfo) {
        this.locInfo = locInfo;
    }

    public RssCommentListInfo[] getCommentList() {
        if(commentList == null) {
            commentList = new RssCommentListInfo[0];
        }
        return commentList;
    }

    public void setCommentList(RssCommentListInfo[] commentList) {
        this.commentList = commentList;
    }

    public RssChangeInfo() {
    }

    /**
     * Reads the arrays in the same order writeToParcel writes them; reordering either side mixes
     * up the fields. A null array written to the parcel comes back null, and the getters then turn
     * it into an empty array.
     */
    public RssChangeInfo(Parcel in) {
        this.exprList = in.createTypedArray(Vexpr.CREATOR);
        this.subIdComments = in.createTypedArray(ChannelId.CREATOR);
        this.videoHits = in.createTypedArray(RssMediaId.CREATOR);
        this.albumsHits = in.createTypedArray(RssMediaId.CREATOR);
        this.commentList = in.createTypedArray(RssCommentListInfo.CREATOR);
    }

    /**
     * Unlike the other getters this can return null, and the parcel constructor never restores it.
     */
    public NewsGirlInfo getNewsGirlInfo() {
        return this.newsGirlInfo;
    }

    public void setNewsGirlInfo(NewsGirlInfo newsGirlInfo) {
        this.newsGirlInfo = newsGirlInfo;
    }

    public ChannelId[] getSubIdComments() {
        if(subIdComments == null) {
            subIdComments = new ChannelId[0];
        }
        return this.subIdComments;
    }

    public void setSubIdComments(ChannelId[] subIdComments) {
        this.subIdComments = subIdComments;
    }

    public RssMediaId[] getVideoHits() {
        if(videoHits == null){
            videoHits = new RssMediaId[0];
        }
        return this.videoHits;
    }

    public void setVideoHits(RssMediaId[] videoHits) {
        this.videoHits = videoHits;
    }

    public RssMediaId[] getAlbumsHits() {
        if(albumsHits == null){
            albumsHits = new RssMediaId[0];
        }
        return this.albumsHits;
    }

    public Vexpr[] getExprList() {
        if(exprList == null){
            exprList = new Vexpr[0];
        }
        return exprList;
    }

    public void setExprList(Vexpr[] exprs) {
        this.exprList = exprs;
    }

    public void setAlbumsHits(RssMediaId[] albumsHits) {
        this.albumsHits = albumsHits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. newsGirlInfo and locInfo are not written,
        // so a parceled copy has them unset.
        dest.writeTypedArray(this.exprList, flags);
        dest.writeTypedArray(this.subIdComments, flags);
        dest.writeTypedArray(this.videoHits, flags);
        dest.writeTypedArray(this.albumsHits, flags);
        dest.writeTypedArray(this.commentList, flags);
    }

    public static final Creator<RssChangeInfo> CREATOR = new Creator<RssChangeInfo>() {
        public RssChangeInfo createFromParcel(Parcel in) {
            return new RssChangeInfo(in);
        }

        public RssChangeInfo[] newArray(int size) {
            return new RssChangeInfo[size];
        }
    };

    public void convertColor(){
        // Only commentList is converted; a null array and null entries are skipped.
        if(commentList != null){
            for (RssCommentListInfo comment : commentList){
                if(comment != null){
                    comment.convertColor();
                }
            }
        }
    }
}
