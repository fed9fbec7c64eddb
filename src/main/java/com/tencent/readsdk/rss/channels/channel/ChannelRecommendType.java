/*
 * Maps a channel's numeric recommend level to NONE, WEAK or STRONG, and format parses text into
 * one of them.
 */
package com.tencent.readsdk.rss.channels.channel;

import android.text.TextUtils;

/**
 * 频道是否为推荐频道
 *
 */

public enum ChannelRecommendType {
    // 默认值
    NONE(0),
    // 弱推荐
    WEAK(1),
    // 强推荐
    STRONG(2);

    private final int mValue;

    private ChannelRecommendType(final int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Null, empty or non-digit text and unmatched numbers all give NONE; for example "2" gives
     * STRONG and "5" gives NONE.
     */
    public static ChannelRecommendType format(final String text) {
        if (TextUtils.isEmpty(text) || false == TextUtils.isDigitsOnly(text)) {
            return NONE;
        }
        int value = Integer.parseInt(text);
        for (final ChannelRecommendType recommend : values()) {
            if (value == recommend.getValue()) {
                return recommend;
            }
        }
        return NONE;
    }
}
