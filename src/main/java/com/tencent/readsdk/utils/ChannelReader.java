/*
 * Keeps one shared instance that reads the channel.ini asset text on the first readChannel call
 * and returns the cached string on later calls.
 */
package com.tencent.readsdk.utils;

import android.content.Context;

import com.tencent.readsdk.house.model.CityList;

public class ChannelReader {

	private static ChannelReader instance = null;
	private static CityList cityList = null;
	
	private String channel = null;
	private String channelName = null;
	private String channelCache = null;

	private ChannelReader() {

	}

	public static synchronized ChannelReader getInstance() {
		if (null == instance) {
			instance = new ChannelReader();
		}
		return instance;
	}
	
	public String readChannel(Context context) {
		// If the asset read yields null, the cache stays null and the next call reads the asset
		// again.
		if(channelCache == null){
			channelCache = FileUtil.readAssetText("channel.ini");
		}
		return channelCache;
	}
}
