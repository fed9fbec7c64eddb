/*
 * Carries one news entry from the server reply into the list cache: fields Gson fills, counts and
 * marks the cache sets through the setters, and joined duanzi text and images. writeToParcel and
 * the Parcel constructor must treat the same fields in the same order, because a Parcel stores no
 * field names; a field added to only one of them shifts every later read. Some getters create and
 * store an empty value on first call, so their callers need no null check, but the item itself
 * then holds that new value.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One news item of a list. Gson fills it from the server's JSON by field name; the list cache
 * keeps it as a Parcel.
 */
public class Item implements Parcelable, Serializable {

    /**
     * A fixed serialVersionUID lets Java serialization read back Items written before a compatible
     * field change; changing it makes earlier serialized Items unreadable.
     */
    private static final long serialVersionUID = -4526870394271574722L;

    /**
     * id and title are public and also reached through getters; IdsAndItems matches comment counts
     * by getId.
     */
    public String id;
    public String title;
    private String source;
    /**
     * Seconds since the epoch, as the server sends it.
     */
    private String timestamp;
    private String url;
    private String[] thumbnails_qqnews;
    private String chlid;
    private String chlname;
    private String articletype;
    private String a_ver;
    private int stick;
    private String bstract;
    private String picShowType;
    private String zhuantiShowList;
    private String recommChannel;
    /**
     * Nested items of this same class, read back with this class's own CREATOR, so each nested
     * Item follows the same field order.
     */
    private Item[] specialListItems;
    private RssSpecialInfo specialInfo;
    private PhotoGalleryInfo photoGalleryInfo;
    /**
     * video_channel and gif_channel share PhotoGalleryInfo with photoGalleryInfo; each fills its
     * own slot in the Parcel, and the three slots must stay in this order.
     */
    private PhotoGalleryInfo video_channel;
    private PhotoGalleryInfo gif_channel;
    private VideoInfo[] videolist;
    private DuanZiItem[] article_content;

    // counts and marks the list cache puts on the item
    private String notecount;
    private String supportNum;
    private String unSupportNum;
    private String video_hits;
    private String likeCount;
    private HotComment hotComment;
    private RssComment rssComment;
    private RssExpressionInfo rssExpressionInfo;
    private String rssHead;
    private String rssTail;
    private boolean isRss;
    private String timeStr;

    // the text and images of a duanzi item, joined by the list cache
    public String duanziContents;
    public ArrayList<PhotoGalleryItem> duanziImgUrls;

    /**
     * The duanzi fields start non-null only on this path; the Parcel constructor takes whatever
     * was written, which may be null.
     */
    public Item() {
        duanziContents = "";
        duanziImgUrls = new ArrayList<PhotoGalleryItem>();
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public Item(Parcel in) {
        id = in.readString();
        title = in.readString();
        source = in.readString();
        timestamp = in.readString();
        url = in.readString();
        thumbnails_qqnews = in.createStringArray();
        chlid = in.readString();
        chlname = in.readString();
        articletype = in.readString();
        a_ver = in.readString();
        stick = in.readInt();
        bstract = in.readString();
        picShowType = in.readString();
        zhuantiShowList = in.readString();
        recommChannel = in.readString();
        // createTypedArray gives null where writeTypedArray wrote a null array, so
        // specialListItems, videolist and article_content may be null after a read.
        specialListItems = in.createTypedArray(CREATOR);
        // Each readParcelable uses the class loader of the expected type so the Parcel can load
        // the class named in the stream; it gives null where writeParcelable wrote null.
        specialInfo = in.readParcelable(RssSpecialInfo.class.getClassLoader());
        photoGalleryInfo = in.readParcelable(PhotoGalleryInfo.class.getClassLoader());
        video_channel = in.readParcelable(PhotoGalleryInfo.class.getClassLoader());
        gif_channel = in.readParcelable(PhotoGalleryInfo.class.getClassLoader());
        videolist = in.createTypedArray(VideoInfo.CREATOR);
        article_content = in.createTypedArray(DuanZiItem.CREATOR);
        notecount = in.readString();
        supportNum = in.readString();
        unSupportNum = in.readString();
        video_hits = in.readString();
        likeCount = in.readString();
        hotComment = in.readParcelable(HotComment.class.getClassLoader());
        rssComment = in.readParcelable(RssComment.class.getClassLoader());
        rssExpressionInfo = in.readParcelable(RssExpressionInfo.class.getClassLoader());
        rssHead = in.readString();
        rssTail = in.readString();
        // isRss travels as an int, 1 for true and 0 for false, matching the write below.
        isRss = in.readInt() == 1;
        timeStr = in.readString();
        duanziContents = in.readString();
        // Gives null where a null list was written, so duanziImgUrls is not always non-null after
        // a read.
        duanziImgUrls = in.createTypedArrayList(PhotoGalleryItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(source);
        dest.writeString(timestamp);
        dest.writeString(url);
        dest.writeStringArray(thumbnails_qqnews);
        dest.writeString(chlid);
        dest.writeString(chlname);
        dest.writeString(articletype);
        dest.writeString(a_ver);
        dest.writeInt(stick);
        dest.writeString(bstract);
        dest.writeString(picShowType);
        dest.writeString(zhuantiShowList);
        dest.writeString(recommChannel);
        // flags is passed on so nested Parcelables see the same write flags as this item.
        dest.writeTypedArray(specialListItems, flags);
        dest.writeParcelable(specialInfo, flags);
        dest.writeParcelable(photoGalleryInfo, flags);
        dest.writeParcelable(video_channel, flags);
        dest.writeParcelable(gif_channel, flags);
        dest.writeTypedArray(videolist, flags);
        dest.writeTypedArray(article_content, flags);
        dest.writeString(notecount);
        dest.writeString(supportNum);
        dest.writeString(unSupportNum);
        dest.writeString(video_hits);
        dest.writeString(likeCount);
        dest.writeParcelable(hotComment, flags);
        dest.writeParcelable(rssComment, flags);
        dest.writeParcelable(rssExpressionInfo, flags);
        dest.writeString(rssHead);
        dest.writeString(rssTail);
        // Stored as 1 or 0; the constructor compares with 1, so only 1 reads back as true.
        dest.writeInt(isRss ? 1 : 0);
        dest.writeString(timeStr);
        dest.writeString(duanziContents);
        dest.writeTypedList(duanziImgUrls);
    }

    @Override
    public int describeContents() {
        // 0: this class writes no file descriptors or other special objects of its own.
        return 0;
    }

    /**
     * Used for a single Item and, through createTypedArray, for each element of specialListItems.
     */
    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored array itself, so changes made through it show in this item and in what it
     * writes later.
     */
    public String[] getThumbnails_qqnews() {
        return thumbnails_qqnews;
    }

    public String getChlid() {
        return chlid;
    }

    public String getChlname() {
        return chlname;
    }

    public String getArticletype() {
        return articletype;
    }

    public String getA_ver() {
        return a_ver;
    }

    public int getStick() {
        return stick;
    }

    public String getBstract() {
        return bstract;
    }

    public void setBstract(String bstract) {
        this.bstract = bstract;
    }

    public String getPicShowType() {
        return picShowType;
    }

    public String getZhuantiShowList() {
        return zhuantiShowList;
    }

    public String getRecommChannel() {
        return recommChannel;
    }

    public Item[] getSpecialListItems() {
        return specialListItems;
    }

    public RssSpecialInfo getSpecialInfo() {
        return specialInfo;
    }

    /**
     * Creates and keeps an empty PhotoGalleryInfo when none was sent, so this never returns null.
     */
    public PhotoGalleryInfo getPhotoGalleryInfo() {
        if (photoGalleryInfo == null) {
            // Once created here, the empty object is written to a Parcel like one from the server,
            // so a later read gives an object rather than null.
            photoGalleryInfo = new PhotoGalleryInfo();
        }
        return photoGalleryInfo;
    }

    /**
     * Same as getPhotoGalleryInfo: never null.
     */
    public PhotoGalleryInfo getVideo_channel() {
        if (video_channel == null) {
            video_channel = new PhotoGalleryInfo();
        }
        return video_channel;
    }

    /**
     * Unlike the two getters above, this returns null when no gif_channel was set.
     */
    public PhotoGalleryInfo getGif_channel() {
        return gif_channel;
    }

    /**
     * Creates and keeps an empty array when none was sent.
     */
    public VideoInfo[] getVideolist() {
        if (videolist == null) {
            // A zero-length array makes loops over the result run no times; writeToParcel then
            // writes an empty array instead of null.
            videolist = new VideoInfo[0];
        }
        return videolist;
    }

    /**
     * Creates and keeps an empty array when none was sent.
     */
    public DuanZiItem[] getArticle_content() {
        if (article_content == null) {
            article_content = new DuanZiItem[0];
        }
        return article_content;
    }

    /**
     * IdsAndItems.putCommentNumIntoItem calls this with the comment count of the ChannelId whose
     * id matches.
     */
    public void setNotecount(String notecount) {
        this.notecount = notecount;
    }

    public void setSupportNum(String supportNum) {
        this.supportNum = supportNum;
    }

    public void setUnSupportNum(String unSupportNum) {
        this.unSupportNum = unSupportNum;
    }

    public void setVideo_hits(String video_hits) {
        this.video_hits = video_hits;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setHotComment(HotComment hotComment) {
        this.hotComment = hotComment;
    }

    public void setRssComment(RssComment rssComment) {
        this.rssComment = rssComment;
    }

    public void setRssExpressionInfo(RssExpressionInfo rssExpressionInfo) {
        this.rssExpressionInfo = rssExpressionInfo;
    }

    public void setRssHead(String rssHead) {
        this.rssHead = rssHead;
    }

    public void setRssTail(String rssTail) {
        this.rssTail = rssTail;
    }

    public void setIsRss(boolean isRss) {
        this.isRss = isRss;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
