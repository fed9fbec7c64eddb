/*
 * Keeps channels grouped by ChannelType in a HashMap, together with a return code, a version, a
 * location and a flag for a recommended local channel. addChannel creates a type's list on first
 * use. clear resets those extra fields to fixed defaults as well as emptying the map, and copy
 * goes through clear before taking another list's fields and entries.
 */
package com.tencent.readsdk.rss.channels.channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道列表
 */

public class ChannelList extends HashMap<ChannelType, List<Channel>> implements Serializable {

    private static final long serialVersionUID = 3769471844260679036L;
    private int mRet;
    private String mVersion;
    private String mLocation;
    private boolean mHasRecommendLocalChannel = false;

    public ChannelList copy(ChannelList from) {
        clear();
        mRet = from.mRet;
        mVersion = from.mVersion;
        mLocation = from.mLocation;
        mHasRecommendLocalChannel = from.mHasRecommendLocalChannel;
        // putAll copies the map entries but not the lists, so both instances share the same List
        // objects, and a later addChannel on either one changes both.
        putAll(from);
        return this;
    }

    public int getRet() {
        return mRet;
    }

    public void setRet(int ret) {
        mRet = ret;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public boolean hasRecommendLocalChannel() {
        return mHasRecommendLocalChannel;
    }

    public void setHasRecommendLocalChannel(boolean
                                                    hasRecLoc) {
        this.mHasRecommendLocalChannel = hasRecLoc;
    }

    /**
     * index follows ArrayList.add rules: anything outside 0 to the list size throws
     * IndexOutOfBoundsException, so for a type with no list yet only 0 works.
     */
    public void addChannel(ChannelType type, int index, Channel channel) {
        List<Channel> list = get(type);
        if (list == null) {
            list = new ArrayList<Channel>();
            put(type, list);
        }
        list.add(index, channel);
    }

    public void addChannel(ChannelType type, Channel channel) {
        List<Channel> list = get(type);
        if (list == null) {
            list = new ArrayList<Channel>();
            put(type, list);
        }
        list.add(channel);
    }

    /**
     * Also runs at the start of copy; it sets the version to "0.0" and the location to an empty
     * string, not null.
     */
    @Override
    public void clear() {
        mRet = 0;
        mLocation = "";
        mVersion = "0.0";
        mHasRecommendLocalChannel = false;
        super.clear();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("<ret: " + mRet);
        builder.append(", version: " + mVersion);
        builder.append(", location: " + mLocation);
        builder.append(", hasLoc: " + mHasRecommendLocalChannel);
        builder.append(">");
        // Channels are appended with no separator, in HashMap iteration order over the types.
        for (Map.Entry<ChannelType, List<Channel>> e : entrySet()) {
            for (Channel c : e.getValue()) {
                builder.append(c.toString());
            }
        }
        return builder.toString();
    }

    public Object copy(Object o) {
        return copy((ChannelList) o);
    }
}
