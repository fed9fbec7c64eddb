/*
 * Holds two arrays that come with an item list: photo change entries and relation recommendations.
 * Each getter replaces a null array with a stored zero-length one, so callers can loop over the
 * result without a null check.
 */
package com.tencent.readsdk.model.pojo;

import java.io.Serializable;

public class ItemListChangeInfo implements Serializable {
    /**
     * Fixed serialization id; changing it makes stored instances unreadable.
     */
    private static final long serialVersionUID = 7672870132305467810L;
    private PhotoChangeInfo[] photolist;

    private FocusRelationRecommendList[] relationRecommlist;


    public FocusRelationRecommendList[] getRelationRecommlist() {
        if (relationRecommlist == null) {
            relationRecommlist = new FocusRelationRecommendList[0];
        }
        return relationRecommlist;
    }

    public void setRelationRecommlist(FocusRelationRecommendList[] relationRecommlist) {
        this.relationRecommlist = relationRecommlist;
    }

    public PhotoChangeInfo[] getPhotolist() {
        if (photolist == null) {
            photolist = new PhotoChangeInfo[0];
        }
        return photolist;
    }

    public void setPhotolist(PhotoChangeInfo[] photolist) {
        this.photolist = photolist;
    }

}
