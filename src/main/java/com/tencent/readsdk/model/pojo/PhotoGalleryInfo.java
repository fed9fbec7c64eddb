/*
 * Describes a photo gallery: ids, support and more-photos flags, an optional video, tags, gif
 * photos and pages of photos stored as a list of arrays. It travels through Parcels in a fixed
 * order that the Parcel constructor and writeToParcel share, and the list-of-arrays field goes
 * through ParcelUtils helpers on both sides. The getters for gif photos, photos and video replace
 * null with an empty or new object and keep it.
 */
package com.tencent.readsdk.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.readsdk.utils.ParcelUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoGalleryInfo implements Parcelable, Serializable {
    /**
     * serial version uid
     */
    private static final long serialVersionUID = 6417355770859355026L;

    public String egid;
    // gifCount是gif对象的个数。不是所有gif都是gif模式进行浏览， 有部分是当图片进行浏览。
    public String gifCount;
    public String eid;

    // 评论海报预留功能
    public int openSupport = 0;

    // 是否有更多照片
    public int hasMorePics = 0;

    public VideoInfo video;

    public VideoTag[] tags;

    public PhotoGalleryItem[] gif_photos;

    public ArrayList<PhotoGalleryItem[]> photos;

    public PhotoGalleryInfo() {
        super();
    }

    /**
     * Reads egid, eid, openSupport, hasMorePics, photos, video, gif_photos, gifCount, tags, which
     * is not the declaration order; it must match writeToParcel step for step.
     */
    public PhotoGalleryInfo(Parcel in) {
    	egid = in.readString();
        eid = in.readString();

        openSupport = in.readInt();
        hasMorePics = in.readInt();

        photos = ParcelUtils.readTypedArrayList(in, PhotoGalleryItem.CREATOR);
        // readParcelable needs VideoInfo's class loader to rebuild the video; a video written as
        // null comes back null.
        video = in.readParcelable(VideoInfo.class.getClassLoader());
        gif_photos = in.createTypedArray(PhotoGalleryItem.CREATOR);
        gifCount = in.readString();
        tags = in.createTypedArray(VideoTag.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeString(egid);
        out.writeString(eid);

        out.writeInt(openSupport);
        out.writeInt(hasMorePics);

        ParcelUtils.writeTypedArrayList(out, flags, photos);
        out.writeParcelable(video, flags);
        out.writeTypedArray(gif_photos, flags);
        out.writeString(gifCount);
        out.writeTypedArray(tags, flags);
    }

    public PhotoGalleryItem[] getGif_photos() {
        if (gif_photos == null) {
            gif_photos = new PhotoGalleryItem[0];
        }
        return gif_photos;
    }

    public int getOpenSupport() {
        return openSupport;
    }

    public int getHasMorePics() {
        return hasMorePics;
    }

    public ArrayList<PhotoGalleryItem[]> getPhotos() {
        if (photos == null) {
            // The stored list is returned, so items that callers add stay on this object.
            photos = new ArrayList<PhotoGalleryItem[]>(0);
        }
        return photos;
    }

    public VideoInfo getVideo() {
        if (video == null) {
            video = new VideoInfo();
        }
        return video;
    }

    public static final Parcelable.Creator<PhotoGalleryInfo> CREATOR
            = new PhotoGalleryInfoCreator();

	public int getGifCount() {
		// gifCount must hold a decimal integer such as "3"; Integer.parseInt throws
		// NumberFormatException for null or non-numeric text.
		return Integer.parseInt(gifCount);
	}

}
