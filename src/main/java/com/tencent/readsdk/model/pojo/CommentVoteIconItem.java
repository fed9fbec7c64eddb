/*
 * Describes one comment vote icon: an id, a title, several URL strings and a count, carried by
 * Parcel or Java serialization. The fields are public, and setters store values as given while
 * getters normalise them through StringUtils.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class CommentVoteIconItem implements Parcelable, Serializable {
    private static final long serialVersionUID = -2249155906430890378L;
    public String id;
    public String title;
    public String url;
    public String surl;
    public String count;
    public String gif_url;
    public String gif_url_night;
    public String voice_url;

    /**
     * Leaves every field null; the getters still return normalised values.
     */
    public CommentVoteIconItem() {
    }

    public CommentVoteIconItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        url = in.readString();
        // The Parcel order is id, title, url, gif_url, count, gif_url_night, voice_url, surl,
        // which differs from the declaration order; writeToParcel uses the same sequence, so the
        // two must change together.
        gif_url = in.readString();
        count = in.readString();
        gif_url_night = in.readString();
        voice_url = in.readString();
        // surl comes last in both directions, so a field added at the end of both methods leaves
        // the earlier positions unchanged.
        surl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(url);
        out.writeString(gif_url);
        out.writeString(count);
        out.writeString(gif_url_night);
        out.writeString(voice_url);
        out.writeString(surl);
    }

    public static final Creator<CommentVoteIconItem> CREATOR = new CommentVoteIconItemCreator();

    public String getId() {
        return StringUtils.getSafeString(id);
    }

    public String getTitle() {
        return StringUtils.getSafeString(title);
    }

    public String getUrl() {
        return StringUtils.getSafeString(url);
    }

    public String getCount() {
        // Uses the number-safe helper, unlike the other getters here, which use getSafeString.
        return StringUtils.getSafeNumberString(count);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSurl() {
        return StringUtils.getSafeString(surl);
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGifUrl(String gif_url) {
        this.gif_url = gif_url;
    }

    public String getGifUrl() {
        return StringUtils.getSafeString(gif_url);
    }

    public String getGif_url_night() {
        return StringUtils.getSafeString(gif_url_night);
    }

    public void setGif_url_night(String gif_url_night) {
        this.gif_url_night = gif_url_night;
    }

    public String getVoice_url() {
        return StringUtils.getSafeString(voice_url);
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }
}
