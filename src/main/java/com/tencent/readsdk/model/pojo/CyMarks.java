/*
 * Groups a content id, type, url and text with an array of CyMarkInfo entries, carried by Parcel
 * or Java serialization. The string getters normalise through getSafeString, and marks has no
 * accessor, so it is used as a public field.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class CyMarks implements Parcelable, Serializable {
	/**
	 * 划线数据类
	 */
	private static final long serialVersionUID = -2107424418380651943L;
	public String id;// 内容id
	public String type;
	public String url;// 连接地址
	public String text;
	public CyMarkInfo[] marks;

	public CyMarks() {

	}

	public String getText(){
		return StringUtils.getSafeString(text);
	}

	public void setText(String text){
		this.text = text;
	}

	public String getUrl(){
		return StringUtils.getSafeString(url);
	}

	public void setUrl(String url){
		this.url = url;
	}

	public String getId(){
		return StringUtils.getSafeString(id);
	}

	public void setId(String id){
	    this.id = id;
    }

	public String getType(){
		return StringUtils.getSafeString(type);
	}

	public void setType(String type){
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public CyMarks(Parcel in) {
		id = in.readString();
		type = in.readString();
		url = in.readString();
		text = in.readString();
		// createTypedArray rebuilds each element with CyMarkInfo.CREATOR, matching writeTypedArray
		// on the write side; a null array written there reads back as null.
		marks = in.createTypedArray(CyMarkInfo.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(type);
		out.writeString(url);
		out.writeString(text);
		out.writeTypedArray(marks, flags);
	}
	public static final Creator<CyMarks> CREATOR = new CyMarksCreator();
}
