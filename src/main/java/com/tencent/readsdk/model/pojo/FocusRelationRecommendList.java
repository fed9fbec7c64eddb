/*
 * Holds one recommendation entry: an id, a related tag name and a reason message, each starting as
 * an empty string. It crosses Android components as a Parcelable through CREATOR and is also
 * Serializable. The getters still pass through StringUtils.orEmpty, because a setter or a Parcel
 * read can put null into the fields.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class FocusRelationRecommendList implements Parcelable, Serializable {


    private static final long serialVersionUID = 7869676496572703907L;
    /**
     * id
     */
    public String id = "";
    /**
     * 关联的标签
     */
    public String relationTagname = "";
    /**
     * 推荐理由
     */
    public String relationMsg = "";

    public FocusRelationRecommendList() {
    }

    /**
     * Reads id, relationTagname and relationMsg in the order writeToParcel writes them; a null
     * string written to the Parcel comes back as null and replaces the empty default.
     */
    public FocusRelationRecommendList(Parcel in) {
        this.id = in.readString();
        this.relationTagname = in.readString();
        this.relationMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(relationTagname);
        dest.writeString(relationMsg);
    }


    public String getId() {
        return StringUtils.orEmpty(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRelationTagname() {
        return StringUtils.orEmpty(relationTagname);
    }

    public void setRelationTagname(String relationTagname) {
        this.relationTagname = relationTagname;
    }

    public String getRelationMsg() {
        return StringUtils.orEmpty(relationMsg);
    }

    public void setRelationMsg(String relationMsg) {
        this.relationMsg = relationMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FocusRelationRecommendList> CREATOR = new FocusRelationRecommendListCreator();
}
