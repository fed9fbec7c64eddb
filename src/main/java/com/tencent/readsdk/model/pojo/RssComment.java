/*
 * Holds a comment's nickname, head string and reply text and carries them through Parcels as three
 * strings in that order. The getters map null to "".
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.StringUtils;

import java.io.Serializable;

public class RssComment implements Parcelable,Serializable


	{
	private static final long serialVersionUID = -4221924891498792178L;
		public String nick;
		public String head;
		public String reply_content;
		
		public RssComment()
		{
			
		}
		
		/**
		 * Package-private, so only code in this package builds instances from a Parcel. It reads
		 * in the same order writeToParcel writes.
		 */
		RssComment(Parcel src)
		{
			nick = src.readString();
			head = src.readString();
			reply_content = src.readString();
		}
		
		public String getNick()
		{
			return StringUtils.nullToEmpty(nick);
		}

		public void setNick(String nick) 
		{
			this.nick = nick;
		}

		public String getHead()
		{
			return StringUtils.nullToEmpty(head);
		}

		public void setHead(String head)
		{
			this.head = head;
		}

		public String getReply_content()
		{
			return StringUtils.nullToEmpty(reply_content);
		}

		public void setReply_content(String reply_content)
		{
			this.reply_content = reply_content;
		}
		
		@Override
		public int describeContents() 
		{
			return 0;
		}
		@Override
		public void writeToParcel(Parcel out, int flags) 
		{
			out.writeString(nick);
			out.writeString(head);
			out.writeString(reply_content);
		}
		
		public static final Parcelable.Creator<RssComment> CREATOR = new RssCommentCreator();
}
