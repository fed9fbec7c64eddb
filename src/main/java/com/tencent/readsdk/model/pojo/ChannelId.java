/*
 * Holds one article's entry in a channel list, with counts, flags, nested comment data and display
 * settings, passed by Parcel or Java serialization. Identity is the normalised id alone: equals
 * and hashCode both go through getId, so two entries with different counts but the same id are
 * equal and collapse into one in a HashSet. Most String getters normalise the raw field through
 * StringUtils, while setters store values as given.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelId implements Parcelable, Serializable {

    private static final long serialVersionUID = -8475196504981880574L;
    private String id;//文章在频道中的唯一标识
    private String comments;
    /**
     * groupId starts as an empty string while the other string fields start null; the Parcel
     * constructor replaces this default with whatever value was written.
     */
    private String groupId = "";
    private RssComment comment; //rss文章行推荐理由信息
    private RssExpressionInfo expressionInfo;
    private String articleType;
    private String a_ver;
    private String notecount;
    private String supportNum;
    private String unSupportNum;
    private String like_info;
    private String video_hits;// 视频播放量
    private String exist;//文章是否已下线(或删除）
    private String hidepic;
    private int    stick;
    private String type;// 首页item跳转类型
    private String tagid;//来源标签id
    /**
     * Default kept by the no-argument and id constructors; the Parcel constructor overwrites it
     * with the written int.
     */
    private int color = -758923;//背景颜色
    private boolean isFixPosition;//表示是否为固定位置
    /**
     * Each list element is an array of comments; getTheFirstHotComments reads only the first
     * element of the first array.
     */
    private List<HotComment[]> hotcomments;//热评
    /**
     * 判断当前文章是否需要固定到列表的固定位置
     * @return true 表示固定位置
     */
    public boolean isFixPosition() {
        return isFixPosition;
    }

    /**
     * 设置当前文章是否需要固定位置
     * @param fixPosition
     */
    public void setFixPosition(boolean fixPosition) {
        isFixPosition = fixPosition;
    }

    public String getSupportNum() {
        // Uses the number-safe helper, unlike getUnSupportNum, which goes through getSafeString.
        return StringUtils.getSafeNumberString(supportNum);
    }

    public void setSupportNum(String supportNum) {
        this.supportNum = supportNum;
    }

    public String getLike_info() {
        // Returns the raw field without StringUtils, so it can be null.
        return like_info;
    }

    public void setLike_info(String like_info) {
        this.like_info = like_info;
    }

    public String getNotecount() {
        return StringUtils.getSafeString(notecount);
    }

    public void setNotecount(String notecount) {
        this.notecount = notecount;
    }

    public String getVideo_hits() {
        return StringUtils.getSafeNumberString(video_hits);
    }

    public void setVideo_hits(String video_hits) {
        this.video_hits = video_hits;
    }

    public RssComment getComment() {
        return comment;
    }

    public void setComment(RssComment comment) {
        this.comment = comment;
    }

    public ChannelId() {

    }

    /**
     * Sets only the id; every other field keeps its default.
     */
    public ChannelId(String id) {
        this.id = id;
    }

    public String getId() {
        return StringUtils.getSafeString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComments() {
        return StringUtils.getSafeNumberString(comments);
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getGroupId() {
        return StringUtils.getSafeString(groupId);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public RssExpressionInfo getExpressionInfo() {
        return expressionInfo;
    }

    public void setExpressionInfo(RssExpressionInfo expressionInfo) {
        this.expressionInfo = expressionInfo;
    }

    /**
     * Compares both normalized ids, so a null id equals an empty one.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof ChannelId) {
            ChannelId cid = (ChannelId) obj;
            return cid.getId().equals(getId());
        }

        return false;
    }

    public int hashCode() {
        // Hashes the same normalised id that equals compares, so equal entries always give equal
        // hash codes.
        return getId().hashCode();
    }

    public String toString() {
        // Gson builds the JSON reflectively from the instance fields, including nested objects,
        // and a new Gson is created on each call.
        return new Gson().toJson(this);
    }

    public String getExist() {
        return StringUtils.getSafeString(exist);
    }

    public void setExist(String exist) {
        this.exist = exist;
    }

    public String getHidepic() {
        return StringUtils.getSafeString(hidepic);
    }

    public void setHidepic(String hidepic) {
        this.hidepic = hidepic;
    }


    public String getArticleType() {
        return StringUtils.getSafeString(articleType);
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getA_ver() {
        return StringUtils.getSafeString(a_ver);
    }

    public void setA_ver(String a_ver) {
        this.a_ver = a_ver;
    }

    public String getUnSupportNum() {
        return StringUtils.getSafeString(unSupportNum);
    }

    public void setUnSupportNum(String unSupportNum) {
        this.unSupportNum = unSupportNum;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    public int getStick() {
        return stick;
    }

    public String getType() {
        return StringUtils.getSafeString(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTagid() {
        return StringUtils.getSafeString(tagid);
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public List<HotComment[]> getHotcomments() {
        if(hotcomments==null){
            // Stores the new empty list, so later calls return the same live list, which callers
            // can add to.
            hotcomments = new ArrayList<>();
        }
        return hotcomments;
    }

    public HotComment getTheFirstHotComments(){
        // Each level is checked in turn; a null list, an empty list, a null first array or an
        // empty first array all return null without creating the list. For [[a, b], [c]] the
        // result is a.
        if(hotcomments==null||hotcomments.size()==0||hotcomments.get(0)==null||hotcomments.get(0).length==0){
            return null;
        }
        return hotcomments.get(0)[0];
    }

    public void setHotcomments(List<HotComment[]> hotcomments) {
        this.hotcomments = hotcomments;
    }

    public ChannelId(Parcel in){
        id = in.readString();
        comments = in.readString();
        groupId = in.readString();
        comment = in.readParcelable(RssComment.class.getClassLoader());
        expressionInfo = in.readParcelable(RssExpressionInfo.class.getClassLoader());
        articleType = in.readString();
        a_ver = in.readString();
        notecount = in.readString();
        supportNum = in.readString();
        unSupportNum = in.readString();
        like_info = in.readString();
        video_hits = in.readString();
        exist = in.readString();
        hidepic = in.readString();
        // The ints are read with readInt at the same positions where writeToParcel used writeInt;
        // every read must match the write order exactly.
        stick = in.readInt();
        type = in.readString();
        tagid = in.readString();
        color = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // isFixPosition and hotcomments are not written, so an entry rebuilt from a Parcel has
        // false and null for them, and getHotcomments then supplies an empty list.
        out.writeString(id);
        out.writeString(comments);
        out.writeString(groupId);
        out.writeParcelable(comment, flags);
        out.writeParcelable(expressionInfo, flags);
        out.writeString(articleType);
        out.writeString(a_ver);
        out.writeString(notecount);
        out.writeString(supportNum);
        out.writeString(unSupportNum);
        out.writeString(like_info);
        out.writeString(video_hits);
        out.writeString(exist);
        out.writeString(hidepic);
        out.writeInt(stick);
        out.writeString(type);
        out.writeString(tagid);
        out.writeInt(color);
    }

    public static final Creator<ChannelId> CREATOR = new ChannelIdCreator();
}
