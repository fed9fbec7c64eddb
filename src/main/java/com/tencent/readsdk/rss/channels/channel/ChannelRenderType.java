/*
 * Lists the render kinds a channel can have, each tied to a text name, with format turning text
 * into one of them.
 */
package com.tencent.readsdk.rss.channels.channel;

import android.text.TextUtils;

public enum ChannelRenderType {
    NONE("tencent_reading_none"),
    DAILY_HOT("dailyhot"),
    LOCATION("location"),
    VIDEO("video"),
    GIF("gif"),
    PHOTO("photo"),
    PAPER("paper"),
    RSS_MEDIA("rssmedia"),
    HEADLINES("headlines"),
    CLASSIC("classic"),
    DUAN_ZI("duanzi"),
    SUBCITY("subcity"),
    HOT_MATCH("hotmatch"),
    LIVE("live"),
    EXTERNAL(null);

    private final String mName;

    private ChannelRenderType(final String name) {
        mName = name;
    }

    /**
     * Null or empty text gives EXTERNAL, while non-empty text that matches no name gives NONE; for
     * example "video" gives VIDEO and "abc" gives NONE.
     */
    public static ChannelRenderType format(final String text) {
        if (TextUtils.isEmpty(text)) {
            return EXTERNAL;
        }
        for (ChannelRenderType render : values()) {
            if (text.equals(render.mName)) {
                return render;
            }
        }
        return NONE;
    }

    public String getValue() {
        // EXTERNAL's name is null and is reported as the text "null".
        return mName == null ? "null" : mName ;
    }
}
