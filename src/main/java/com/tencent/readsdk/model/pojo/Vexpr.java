/*
 * Keeps an article id with a list of VexprItem entries and moves both through a Parcel:
 * writeToParcel writes the id then the list, and the Parcel constructor reads them back in that
 * order, so both sides must change together. getId passes the stored id through
 * StringUtils.getSafeString rather than returning the field directly.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The expression counts of one article: its id and the count of each expression.
 */
public class Vexpr implements Parcelable, Serializable {

    private static final long serialVersionUID = -5215466870291840371L;

    private String id;

    private ArrayList<VexprItem> list;

    /**
     * Leaves id and list null until something fills them.
     */
    public Vexpr() {
    }

    public Vexpr(Parcel in) {
        id = in.readString();
        // createTypedArrayList gives null where a null list was written, so getList may return
        // null.
        list = in.createTypedArrayList(VexprItem.CREATOR);
    }

    public String getId() {
        return StringUtils.getSafeString(id);
    }

    public List<VexprItem> getList() {
        // Returns the stored list itself, so changes made by the caller reach this object and its
        // later Parcel writes.
        return list;
    }

    public static final Parcelable.Creator<Vexpr> CREATOR = new Parcelable.Creator<Vexpr>() {
        public Vexpr createFromParcel(Parcel in) {
            return new Vexpr(in);
        }

        public Vexpr[] newArray(int size) {
            return new Vexpr[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeTypedList(list);
    }
}
