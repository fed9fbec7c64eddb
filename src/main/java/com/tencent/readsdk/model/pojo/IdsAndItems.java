/*
 * Holds the ids array and the newslist array of one reply entry and copies each id's comment count
 * onto the item with the same id. ids has no getter here, so its counts reach callers only through
 * the items after putCommentNumIntoItem has run.
 */
package com.tencent.readsdk.model.pojo;

import java.io.Serializable;

/**
 * One entry of a refresh reply's idlist: the article ids with their comment counts, and the items.
 */
public class IdsAndItems implements Serializable {

    private static final long serialVersionUID = 2950432911186546208L;

    ChannelId[] ids;
    Item[] newslist;

    public Item[] getNewslist() {
        return newslist;
    }

    /**
     * Gives each item the comment count that ids holds for the same article id.
     */
    public void putCommentNumIntoItem() {
        // With either array missing, no item is changed.
        if (ids == null || newslist == null) {
            return;
        }
        // Every id is compared with every item, so 20 ids and 20 items make 400 comparisons; if
        // two ids match one item, the later id's count is the one kept.
        for (ChannelId channelId : ids) {
            for (Item item : newslist) {
                if (channelId != null && item != null && channelId.getId().equals(item.getId())) {
                    item.setNotecount(channelId.getComments());
                }
            }
        }
    }
}
