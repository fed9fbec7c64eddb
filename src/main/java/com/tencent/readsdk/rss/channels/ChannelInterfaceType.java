/*
 * Maps interface-type strings to enum constants and back, giving EXTERNAL for a missing string and
 * NONE for an unknown one.
 */
package com.tencent.readsdk.rss.channels;

import android.text.TextUtils;

/**
 * 频道接口类型
 */
public enum ChannelInterfaceType {

    /**
     * 错误类型
     */
    NONE("tencent_reading_none"),

    /**
     * 时间轴
     */
    TIME_LINE("timeline"),
    DAILY_HOT("dailyhot"),
    LOCATION("location"),
    /**
     * 自媒体
     */
    RSS_MEDIA("rssmedia"),
    /**
     * 直播频道
     */
    LIVE("live"),
    /**
     * 默认的第三方类型
     */
    EXTERNAL(null);

    /**
     * 接口类型的名称
     */
    private final String mName;

    ChannelInterfaceType(String name) {
        this.mName = name;
    }

    /**
     * 返回接口类型，若为空则返回第三方类型，若无匹配则返回错误类型
     * @param format 传入的类型串
     * @return 返回对应的枚举类型
     */
    public static ChannelInterfaceType format(String format) {
        if (TextUtils.isEmpty(format)) {
            return EXTERNAL;
        }

        // EXTERNAL's name is null, so this loop never returns it. NONE comes back both for its own
        // name and when nothing matches.
        for (final ChannelInterfaceType type : ChannelInterfaceType.values()) {
            if (format.equals(type.mName)) {
                return type;
            }
        }

        // ERROR TYPE
        return NONE;
    }

    /**
     * 获取type的name
     *
     * @return 类型name，如果未定义则返回"null"
     */
    public String getValue() {
        // EXTERNAL yields the text null, and format of that text gives NONE, not EXTERNAL.
        return mName == null ? "null" : mName;
    }
}
