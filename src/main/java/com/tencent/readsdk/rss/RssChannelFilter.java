/*
 * Decides whether a channel id may pass by checking it against a fixed set of excluded ids, filled
 * once when the class loads.
 */
package com.tencent.readsdk.rss;

import java.util.HashSet;

/**
 * 频道过滤器
 */
public class RssChannelFilter {

    private static HashSet<String> excludedChannelIds = new HashSet<String>();

    static {
        excludedChannelIds.add("0");
        excludedChannelIds.add("1");
        excludedChannelIds.add("6");
        excludedChannelIds.add("16");
        excludedChannelIds.add("102");
        excludedChannelIds.add("12");
        excludedChannelIds.add("4");
        excludedChannelIds.add("18");
        excludedChannelIds.add("100");
        excludedChannelIds.add("101");
        excludedChannelIds.add("110");
        excludedChannelIds.add("1101");
        excludedChannelIds.add("1201");
        excludedChannelIds.add("1801");
        excludedChannelIds.add("1501");
        excludedChannelIds.add("1901");
        excludedChannelIds.add("222");
    }

    /**
     * 判断频道是否不在排除列表中
     * @param channelId 频道ID
     * @return true 允许
     */
    public static boolean isChannelAllowed(String channelId) {
        // Any id not in the set is allowed, including null, since null was never added. Matching
        // is exact, so an id such as 01 passes even though 1 is excluded.
        return !excludedChannelIds.contains(channelId);
    }
}
