/*
 * Names the kinds of channel list, each with the text key that format uses to find it.
 */
package com.tencent.readsdk.rss.channels.channel;

import java.io.Serializable;

/**
 * 频道列表类型
 *
 */

public enum ChannelType implements Serializable {
    UNKOWN(""), // 不存在的类型，相当于 null
    CHANNEL("channellist"), // 频道
    LOCAL_CHANNEL("local_chllist"), // 本地频道
    PAPER_CONTAINER("paper_chllist"), // 报纸换肤容器
    PAPER("paper"); // 报纸换肤频道

    private static final long serialVersionUID = 0L;
    private final String mName;

    private ChannelType(final String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Null is treated as empty text, so null and "" both return UNKOWN, as does any text that
     * matches no name.
     */
    public static ChannelType format(final String text) {
        String need = text == null ? "" : text;
        for (ChannelType type : values()) {
            if (need.equals(type.mName)) {
                return type;
            }
        }
        return UNKOWN;
    }
}
