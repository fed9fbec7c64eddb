/*
 * Parcelable holder of a class id, name and level, with getters that pass each field through
 * StringUtils.getSafeString. The no-argument constructor is private, which leaves the protected
 * Parcel constructor as the one that other code can call.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

public class ClassInfo implements Parcelable {
    public String class_id = "";
    public String class_name = "";
    public String class_level = "";

    private ClassInfo() {

    }

    protected ClassInfo(Parcel in) {
        // readString replaces the empty-string defaults with whatever was written, including null,
        // which the getters then normalise.
        class_id = in.readString();
        class_name = in.readString();
        class_level = in.readString();
    }

    public static final Creator<ClassInfo> CREATOR = new ClassInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(class_id);
        parcel.writeString(class_name);
        parcel.writeString(class_level);
    }

    public String getClass_id() {
        return StringUtils.getSafeString(class_id);
    }

    public String getClass_name() {
        return StringUtils.getSafeString(class_name);
    }

    public String getClass_level() {
        return StringUtils.getSafeString(class_level);
    }
}
