/*
 * Seventeen public string fields carried by Parcel or Java serialization, with getters only for
 * xpos, ypos, comment and prise; the other fields are read directly. Its only constructor reads a
 * Parcel in the order writeToParcel writes, so Java provides no no-argument constructor.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class CyMarkInfo implements Parcelable, Serializable {
	/**
	 * 划线数据类
	 */
	private static final long serialVersionUID = 2509605095952725570L;
	public String bself;//是否自己
	public String tid;// 评论id
	public String section;
	public String comment;
	public String type;
	public String length;
	public String offset;
	public String prise;
	public String isOwn;// 是否是自己的
	public String text;// 评论内容
	public String pPath;
	public String sPath;
	public String sOffset;
	public String ePath;
	public String eOffset;
	public String xpos;
	public String ypos;
	
	public String getXpos(){
		return StringUtils.getSafeString(xpos);
	}
	
	public String getYpos(){
		return StringUtils.getSafeString(ypos);
	}
	
	/**
	 * comment and prise go through getSafeNumberString, while xpos and ypos use getSafeString.
	 */
	public String getComment(){
		return StringUtils.getSafeNumberString(comment);
	}
	
	public String getPrise(){
        return StringUtils.getSafeNumberString(prise);
    }
	
 	public CyMarkInfo(Parcel in){
		bself = in.readString();
		tid = in.readString();
		section = in.readString();
		comment = in.readString();
		type = in.readString();
		length = in.readString();
		offset = in.readString();
		prise = in.readString();
		isOwn = in.readString();
		text = in.readString();
		pPath = in.readString();
		sPath = in.readString();
		// ePath is read before sOffset, matching writeToParcel but not the field declaration
		// order; keep both methods in step when adding or moving a field.
		ePath = in.readString();
		sOffset = in.readString();
		eOffset = in.readString();
		xpos = in.readString();
		ypos = in.readString();
	} 
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(bself);
		out.writeString(tid);
		out.writeString(section);
		out.writeString(comment);
		out.writeString(type);
		out.writeString(length);
		out.writeString(offset);
		out.writeString(prise);
		out.writeString(isOwn);
		out.writeString(text);
		out.writeString(pPath);
		out.writeString(sPath);
		out.writeString(ePath);
		out.writeString(sOffset);
		out.writeString(eOffset);
		out.writeString(xpos);
		out.writeString(ypos);
	}
	public static final Creator<CyMarkInfo> CREATOR
    = new CyMarkInfoCreator();
}
