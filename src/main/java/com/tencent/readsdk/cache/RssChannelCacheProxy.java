/*
 * Keeps one list cache per channel id in a process-wide singleton and hands out a cache of the
 * requested kind. getCache reuses a stored cache only when its class matches the type, and then
 * adds the caller's callback and calls initDb on it. Otherwise it builds a new cache and replaces
 * the map entry for that id.
 */
package com.tencent.readsdk.cache;

import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.rss.channels.channel.ChannelRenderTypes;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 代理类，管理多个频道缓存
 * 
 *
 */
public class RssChannelCacheProxy {
	/**
	 * volatile, so the double-checked creation in getInstance publishes a fully built instance.
	 */
	private static volatile RssChannelCacheProxy instance;
	private ConcurrentHashMap<String, BaseListCacheManager> cacheMap = new ConcurrentHashMap<>();
	
	private RssChannelCacheProxy(){	
	}

	public static RssChannelCacheProxy getInstance(){
		if( instance == null ){
			synchronized( RssChannelCacheProxy.class ){
				if( instance == null ){
					instance = new RssChannelCacheProxy();
				}
			}
		}
		
		return instance;
	}

	public BaseListCacheManager getCache(String chlid, ListCacheCallback callback,
			Channel channel, RssCacheType cacheType, String fromWhere) {
		BaseListCacheManager cache = cacheMap.get(chlid);
		// VIDEO and any other type leave the map untouched and return whatever is stored for
		// chlid, which may be null.
		switch (cacheType) {
		case RECOMMEND:
			if (cache == null || !(cache instanceof ChannelIndexCache)) {
				cache = new ChannelIndexCache(chlid, callback, channel,
						fromWhere);
				cacheMap.put(chlid, cache);
			} else {
				cache.addCallback(callback, fromWhere);
				cache.initDb();
			}

			break;
		case GENERAL:			
			if (cache == null || !(cache instanceof GeneralCache)) {
				cache = new GeneralCache(chlid, callback, channel,fromWhere);
				
				// Media channels get a general cache set to read-only.
				if( ChannelRenderTypes.isRssMedia(channel)){
					cache.setReadOnly(true);
				}
				cacheMap.put(chlid, cache);
			} else {
				cache.addCallback(callback, fromWhere);
				cache.initDb();
			}		

			break;
		case VIDEO:
		default :

			break;
		}
		return cache;
	}

	/**
	 * 频道缓存类型
	 *
	 */
	public enum RssCacheType {
		RECOMMEND,
		GENERAL,
		VIDEO;

	}
}
