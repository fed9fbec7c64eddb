/*
 * Stores lists of channels under full-url keys, plus a version, in a ConcurrentHashMap. hasKey
 * answers false and putChannelsByKey does nothing for a null or empty key. Each stored list is
 * wrapped in a synchronized view before it is put in the map.
 */
package com.tencent.readsdk.rss.channels.channel;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 附属城市列表
 *
 */

public class SubCities implements Serializable {

    private final static long serialVersionUID = -8807491964563801520L;
    private final Map<String, List<Channel>> mCities;
    private String mVersion;

    public SubCities() {
        mCities = new ConcurrentHashMap<String, List<Channel>>();
    }

    /**
     * Package-private, and returns the live map, so callers in this package change the stored
     * entries directly.
     */
    Map<String, List<Channel>> getCities() {
        return mCities;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public void clear() {
        mVersion = null;
        mCities.clear();
    }

    public boolean isEmpty() {
        return mCities.isEmpty();
    }

    public boolean hasKey(String fullUrl) {
        if (TextUtils.isEmpty(fullUrl)) {
            return false;
        }
        return mCities.containsKey(fullUrl);
    }

    public List<Channel> getChannelsByKey(String fullUrl) {
        // Has no empty-key check; a null key makes ConcurrentHashMap.get throw
        // NullPointerException.
        return mCities.get(fullUrl);
    }

    public void putChannelsByKey(String fullUrl, List<Channel> channels) {
        if (TextUtils.isEmpty(fullUrl)) {
            return;
        }
        // Only the map holds the synchronized wrapper; the caller's own reference stays unwrapped,
        // and a null list throws here.
        channels = Collections.synchronizedList(channels);
        mCities.put(fullUrl, channels);
    }
}
