/*
 * Holds a tag: its id, its text and a site, passed between Android components as a Parcelable and
 * also Serializable. Equality and hashing rest on the tag id alone, both read through getTagid. As
 * a result, Keywords with the same id collapse in sets and maps even when their name or site
 * differ.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class Keywords implements Parcelable, Serializable {

    private static final long serialVersionUID = -4397767983100033572L;
    /**
     * 站点
     */
    public String site;
    /**
     * 标签id
     */
    public String tagid;
    /**
     * 标签文本
     */
    public String tagname;

    public Keywords() {
    }

    /**
     * Reads tagid, tagname and site in that order, matching writeToParcel rather than the field
     * declaration order, which lists site first.
     */
    public Keywords(Parcel in) {
        tagid = in.readString();
        tagname = in.readString();
        site = in.readString();
    }

    public static final Creator<Keywords> CREATOR = new KeywordsCreator();

    public String getSite() {
        return StringUtils.orEmpty(site);
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getTagid() {
        return StringUtils.orEmpty(tagid);
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTagname() {
        return StringUtils.orEmpty(tagname);
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    /**
     * Two Keywords count as equal when their tagid matches, a null tagid matching an empty one;
     * site and tagname are ignored. An argument that is not a Keywords gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Keywords)) {
            return false;
        }
        if (getTagid().equals(((Keywords) obj).getTagid())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same getTagid value that equals compares, so equal keywords share a hash
        // code.
        return getTagid().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay in step with the Parcel constructor.
        dest.writeString(tagid);
        dest.writeString(tagname);
        dest.writeString(site);
    }
}
