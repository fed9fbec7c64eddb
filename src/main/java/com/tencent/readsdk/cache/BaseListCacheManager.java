/*
 * Keeps a channel's list of item ids in a parcel file and its items in a database, and serves
 * pages of them to callers. The constructor sets the file path, opens the database and queues a
 * background load of the file, so idCache may still be null when the first getData arrives.
 * Subclasses supply refresh, loadMore, loadData and the index and cache checks, while the shared
 * helpers here turn server items into ChannelId records, drop repeated ids through channelIdMap,
 * filter items by channel type and copy counts back onto items. Each caller is keyed by a prefId,
 * which selects its callback and its CountWindow of head and tail offsets.
 */
package com.tencent.readsdk.cache;

import android.os.Parcel;
import android.text.TextUtils;

import com.tencent.readsdk.model.pojo.ChannelId;
import com.tencent.readsdk.model.pojo.DuanZiItem;
import com.tencent.readsdk.model.pojo.FixedPosItem;
import com.tencent.readsdk.model.pojo.HotComment;
import com.tencent.readsdk.model.pojo.Item;
import com.tencent.readsdk.model.pojo.ItemBucket;
import com.tencent.readsdk.model.pojo.PhotoGalleryItem;
import com.tencent.readsdk.model.pojo.RssCommentListInfo;
import com.tencent.readsdk.model.pojo.RssItemsByLoadMore;
import com.tencent.readsdk.model.pojo.RssItemsByRefresh;
import com.tencent.readsdk.model.pojo.RssMarker;
import com.tencent.readsdk.model.pojo.RssMediaId;
import com.tencent.readsdk.model.pojo.Vexpr;
import com.tencent.readsdk.model.pojo.VexprItem;
import com.tencent.readsdk.module.home.main.ItemSelectListener;
import com.tencent.readsdk.path.LocalPaths;
import com.tencent.readsdk.rss.RssChannelFilter;
import com.tencent.readsdk.rss.RssChangeInfo;
import com.tencent.readsdk.rss.channels.channel.Channel;
import com.tencent.readsdk.rss.channels.channel.ChannelRenderTypes;
import com.tencent.readsdk.shareprefrence.ConfigPreferences;
import com.tencent.readsdk.task.TaskExecutor;
import com.tencent.readsdk.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListCacheManager
{
	/**
	 * Stays null until set outside this class's shown methods; loadFromFile checks it after
	 * restoreParcel, and getData, getCachedCount, shiftCounts and fetchCached all treat null as
	 * having no cache.
	 */
	protected ChannelIdCache idCache;
	File cacheFile;
	/**
	 * Every id already handed out, keyed by item id; filterChannelIds uses it to drop repeats,
	 * while attachCommentInfo and applyCacheCounts read counts and comments back from it under its
	 * own lock.
	 */
	protected final HashMap<String,ChannelId> channelIdMap = new HashMap<>();
	protected String cacheKey = "";
	protected ItemDatabase dbManager;
	protected boolean readOnly = false;
	protected Channel channel;

	/**
	 * Per-caller read window keyed by prefId; getDataWithCount pages forward from tailCount and
	 * backward from headCount.
	 */
	protected HashMap<String,CountWindow> countMap =  new HashMap<>();

	/**
	 * Callbacks keyed by the same prefId strings as countMap; the constructor registers the first
	 * one.
	 */
	protected HashMap<String, ListCacheCallback> callbackMap = new HashMap<>();

	/**
	 * cacheFile must be set and initDb must assign dbManager before the load task is queued,
	 * because that task reads the file and clears the table on failure.
	 */
	public BaseListCacheManager(String cacheKey, ListCacheCallback callback, Channel channel, String callbackKey)
	{
		this.cacheKey = cacheKey;
		this.channel = channel;
		callbackMap.put(callbackKey, callback);
		cacheFile = new File(getIdsFilePath(this.cacheKey));
		initDb();
		TaskExecutor.execute(new CacheFileLoadTask(this), "init_cache_load_file");
	}

	public abstract boolean refresh(ChannelId[] ids, Item[] items, RssChangeInfo changeInfo, String prefId, RssItemsByRefresh response, boolean updateCounts);

	protected abstract void restoreParcel(ChannelIdCache.CacheParcel cacheParcel);

	public abstract boolean loadMore(int index, int count, RssItemsByLoadMore result, int direction, List<String> dirtyIds, String prefId, boolean updateCounts);

	/**
	 * Returns false whenever the work is handed to a task or there is nothing to load; only with
	 * idCache set does it return fetchCached's result.
	 */
	public synchronized boolean getData(int offset, boolean getNext, int maxSize, String keyId, boolean async, ArrayList<String> keys, String callbackKey, RssMarker marker, ItemSelectListener listener)
	{
		if (this.idCache == null) {
			if (this.cacheFile.exists())
			{
				TaskExecutor.execute(new CachedPageLoadTask(this, offset, maxSize, getNext, keyId, async, keys, callbackKey, listener), "RssItemsCacheManager_getData");

				return false;
			}

			// With no id file there is no list to match stored items against, so this key's table
			// is emptied and the listener gets an empty bucket.
			this.dbManager.clearTable(this.cacheKey);

			listener.onItemSelected(new ItemBucket());
			return false;
		}

		return fetchCached(offset, maxSize, getNext, keyId, async, keys, callbackKey, marker, listener);
	}

	/**
	 * Without a prefId nothing loads. The offset comes from the caller's window, for example
	 * tailCount 20 with getNext true asks getData for offset 20; a new prefId starts at 0, and the
	 * call always runs async with prefId as the callback key.
	 */
	public synchronized boolean getDataWithCount(int maxSize, boolean getNext, String keyId, ArrayList<String> keys, String prefId, RssMarker marker, ItemSelectListener listener)
	{
		if ((prefId == null) || (prefId.length() == 0)) {
			return false;
		}

		if (this.countMap != null) {
			CountWindow countWindow = this.countMap.get(prefId);
			if (countWindow == null) {
				countWindow = new CountWindow();
				this.countMap.put(prefId, countWindow);
			}

			return getData(getNext ? countWindow.tailCount : countWindow.headCount, getNext, maxSize, keyId, true, keys, prefId, marker, listener);
		}

		return false;
	}

	/**
	 * Returns how many ids queryIds gives for this offset with a page of 20, or 0 when there is no
	 * cache or the result is null.
	 */
	public int getCachedCount(int offset) {
		if (this.idCache == null) {
			return 0;
		}

		List<ChannelId> pageIds = this.idCache.queryIds(offset, 20, true, false);

		if (pageIds != null) {
			return pageIds.size();
		}

		return 0;
	}

	protected abstract boolean loadData(int offset, boolean getNext, int maxSize, ArrayList<String> keys, String keyId, boolean async, String prefId, RssMarker marker, ItemSelectListener listener);

	/**
	 * Hook for subclasses; it does nothing here.
	 */
	protected void onItemsLoaded(Item[] items)
	{
	}

	/**
	 * Items without an entry get null comment and expression info, so values from an earlier load
	 * do not remain on a reused item.
	 */
	protected void attachCommentInfo(Item[] items)
	{
		if (items == null) {
			return;
		}
		synchronized (this.channelIdMap) {
			for (Item item : items)
				if (item != null) {
					String itemId = item.getId();
					ChannelId channelId = this.channelIdMap.get(itemId);
					if (channelId != null) {
						item.setRssComment(channelId.getComment());
						item.setRssExpressionInfo(channelId.getExpressionInfo());
					} else {
						item.setRssComment(null);
						item.setRssExpressionInfo(null);
					}
				}
		}
	}

	/**
	 * First indexes changeInfo into per-field maps keyed by id, then builds one ChannelId per
	 * non-null item. The LinkedHashMap keeps server order, and a later item with the same id
	 * replaces the value but keeps the first position. Special list items of topic or ad items go
	 * straight into channelIdMap and are not part of the returned array.
	 */
	protected ChannelId[] buildChannelIds(Item[] items, RssChangeInfo changeInfo, FixedPosItem[] fixedPosItems)
	{
		LinkedHashMap<String,Object> itemMap = new LinkedHashMap<>();
		HashMap<String,String> noteCountMap = new HashMap<>();
		HashMap<String,RssCommentListInfo> hotCommentMap = new HashMap<>();
		HashMap<String,String> supportNumMap = new HashMap<>();
		HashMap<String,String> unSupportNumMap = new HashMap<>();
		HashMap<String,String>  videoHitsMap = new HashMap<>();
		HashMap<String,String>  likeInfoMap = new HashMap<>();
		HashMap<String,String> vidHitsMap = new HashMap<>();
		HashMap<String,String> cidHitsMap = new HashMap<>();
		HashMap<String,List<HotComment[]>> hotCommentArrMap = new HashMap<>();
		HashMap<String,FixedPosItem> fixedPosItemMap = new HashMap<>();

		// Any id listed here is marked as fixed position in buildChannelId.
		if (fixedPosItems != null) {
			for (FixedPosItem fixedItem : fixedPosItems) {
				fixedPosItemMap.put(fixedItem.id, fixedItem);
			}
		}

		if (changeInfo != null) {
			for (ChannelId countInfo : changeInfo.getSubIdComments()) {
				if (countInfo != null) {
					noteCountMap.put(countInfo.getId(), countInfo.getNotecount());
					supportNumMap.put(countInfo.getId(), countInfo.getSupportNum());
					likeInfoMap.put(countInfo.getId(), countInfo.getLike_info());
					videoHitsMap.put(countInfo.getId(), countInfo.getVideo_hits());
					hotCommentArrMap.put(countInfo.getId(), countInfo.getHotcomments());
				}
			}

			for (RssMediaId videoInfo : changeInfo.getVideoHits()) {
				if (videoInfo != null) {
					vidHitsMap.put(videoInfo.getVid(), videoInfo.getPlaycount());
				}
			}

			for (RssMediaId videoAlbumInfo : changeInfo.getAlbumsHits()) {
				if (videoAlbumInfo != null) {
					cidHitsMap.put(videoAlbumInfo.getCid(), videoAlbumInfo.getPlaycount());
				}
			}

			for (RssCommentListInfo commentInfo : changeInfo.getCommentList()) {
				if (commentInfo != null) {
					// Only a comment with non-empty reply text, or one carrying expression info,
					// is kept as the item's hot comment.
					if (((commentInfo.getComment() != null) && (commentInfo.getComment().getReply_content() != null) && (commentInfo.getComment().getReply_content().length() > 0)) || (commentInfo.getVexpr() != null))
					{
						hotCommentMap.put(commentInfo.getId(), commentInfo);
					}
				}
			}
			// expression id "8" carries the support count, "9" the un-support count
			for (Vexpr vexprItem : changeInfo.getExprList()) {
				if ((vexprItem == null) || (vexprItem.getList() == null) || (vexprItem.getList().size() <= 0)) {
					continue;
				}
				List<VexprItem> vexprActiveItems = vexprItem.getList();
				if ((vexprActiveItems == null) || (vexprActiveItems.size() <= 0)) {
					continue;
				}
				for (VexprItem type : vexprActiveItems) {
					if ((type == null) || (
							(!"8".equals(type.getId())) && (!"9".equals(type.getId()))))
					{
						continue;
					}

					if ((type != null) && ("8".equals(type.getId()))) {
						// This loop runs after the sub-id loop, so a support count from an
						// expression replaces the one taken from getSubIdComments for the same id.
						supportNumMap.put(vexprItem.getId(), type.getCount());
					}
					else if ((type != null) && ("9".equals(type.getId()))) {
						unSupportNumMap.put(vexprItem.getId(), type.getCount());
					}
				}

			}

		}

		if (items != null) {
			for (Item item : items) {
				if (item != null) {
					ChannelId channelId = buildChannelId(noteCountMap, hotCommentMap, supportNumMap, videoHitsMap, likeInfoMap, vidHitsMap, cidHitsMap, unSupportNumMap, fixedPosItemMap, hotCommentArrMap, item);

					// ad items share one id, so make it unique per channel
					if (("22222222".equals(item.getId())) || ("222".equals(item.getArticletype()))) {
						// For example id 22222222 with chlid x becomes 22222222x; it still starts
						// with 22222222, so isAdItem below stays true for it.
						String fixStr = item.getId() + item.getChlid();
						item.setId(fixStr);
						channelId.setId(fixStr);
					}

					// Uses the possibly renamed id, so ad items from different channels no longer
					// replace each other here.
					itemMap.put(item.getId(), channelId);

					// Topic items (articletype 100 with zhuanti flag 1) and ad items carry nested
					// items whose counts applyCacheCounts later looks up by their own ids.
					if ((("100".equals(item.getArticletype())) && ("1".equals(item.getZhuantiShowList()))) || (isAdItem(item)))
					{
						Item[] specialItems = item.getSpecialListItems();
						if (specialItems != null) {
							for (Item specialItem : specialItems) {
								if ((specialItem != null) && (!StringUtils.isEmpty(specialItem.getId()))) {
									ChannelId specialChannelId = buildChannelId(noteCountMap, hotCommentMap, supportNumMap, videoHitsMap, likeInfoMap, vidHitsMap, cidHitsMap, unSupportNumMap, fixedPosItemMap, hotCommentArrMap, specialItem);

									channelIdMap.put(specialChannelId.getId(), specialChannelId);
								}
							}
						}
					}
				}
			}
		}

		// Every value put into itemMap is a ChannelId, so the check only narrows the type.
		ArrayList<ChannelId> allChannelIds = new ArrayList<>();
		for (Map.Entry<String,Object> entry : itemMap.entrySet()) {
			Object obj = entry.getValue();
			if ((obj instanceof ChannelId))
				allChannelIds.add((ChannelId)obj);
		}
		return allChannelIds.toArray(new ChannelId[allChannelIds.size()]);
	}

	/**
	 * Prefix match, so ids renamed in buildChannelIds still count as ads; articletype 222 also
	 * counts, but only when the id is non-null.
	 */
	protected boolean isAdItem(Item item) {
		if ((item != null) && (item.getId() != null)) {
			return (item.getId().startsWith("22222222")) || ("222".equals(item.getArticletype()));
		}

		return false;
	}

	/**
	 * Each field is set only when its map holds the item's id, so absent data keeps the ChannelId
	 * defaults. video_hits is assigned in turn from the id, the photo-gallery vid, the
	 * video-channel vid, the album map for type 101 with videos, and finally the item's own
	 * playcount in hidden or filtered channels; the last one that applies wins.
	 */
	private ChannelId buildChannelId(HashMap<String, String> noteCountMap, HashMap<String, RssCommentListInfo> hotCommentMap, HashMap<String, String> supportNumMap, HashMap<String, String> videoHitsMap, HashMap<String, String> likeInfoMap, HashMap<String, String> vidHitsMap, HashMap<String, String> cidHitsMap, HashMap<String, String> unSupportNumMap, HashMap<String, FixedPosItem> fixedPosItemMap, HashMap<String, List<HotComment[]>> hotCommentArrMap, Item item)
	{

		ChannelId channelId = new ChannelId();
		channelId.setId(item.getId());
		channelId.setArticleType(item.getArticletype());
		channelId.setA_ver(item.getA_ver());
		channelId.setStick(item.getStick());
		if (noteCountMap.containsKey(item.getId())) {
			channelId.setNotecount(noteCountMap.get(item.getId()));
		}
		if (hotCommentArrMap.containsKey(item.getId())) {
			channelId.setHotcomments(hotCommentArrMap.get(item.getId()));
		}
		if (supportNumMap.containsKey(item.getId())) {
			channelId.setSupportNum(supportNumMap.get(item.getId()));
		}
		if (videoHitsMap.containsKey(item.getId())) {
			channelId.setVideo_hits(videoHitsMap.get(item.getId()));
		}
		if (likeInfoMap.containsKey(item.getId())) {
			channelId.setLike_info(likeInfoMap.get(item.getId()));
		}
		if (hotCommentMap.containsKey(item.getId())) {
			channelId.setComment(hotCommentMap.get(item.getId()).getComment());
			channelId.setExpressionInfo(hotCommentMap.get(item.getId()).getVexpr());
		}
		if (fixedPosItemMap.containsKey(item.getId())) {
			channelId.setFixPosition(true);
		} else {
			channelId.setFixPosition(false);
		}

		if (vidHitsMap.containsKey(item.getPhotoGalleryInfo().getVideo().getVid())) {
			channelId.setVideo_hits(vidHitsMap.get(item.getPhotoGalleryInfo().getVideo().getVid()));
		}
		if (vidHitsMap.containsKey(item.getVideo_channel().getVideo().getVid())) {
			channelId.setVideo_hits(vidHitsMap.get(item.getVideo_channel().getVideo().getVid()));
		}
		if (("101".equals(item.getArticletype())) && (item.getVideolist().length > 0) && (cidHitsMap.containsKey(item.getId()))) {
			channelId.setVideo_hits(cidHitsMap.get(item.getId()));
		}
		if (unSupportNumMap.containsKey(item.getId())) {
			channelId.setUnSupportNum(unSupportNumMap.get(item.getId()));
		}
		// In hidden or filtered channels the play count always comes from the item itself,
		// overriding any hits gathered above.
		if ((ChannelRenderTypes.isHidden(this.channel)) || (ChannelRenderTypes.isFiltered(this.channel)))
		{
			channelId.setVideo_hits(item.getVideo_channel().getVideo().playcount + "");
		}
		return channelId;
	}

	/**
	 * Drops items that shouldKeepItem rejects, removes their ids from channelIdMap and records
	 * their positions. currentIndex counts only non-null items, so for A, null, B with B dropped
	 * the recorded index is 1. The first kept hot item gets rssHead 0 and the last gets rssTail 0;
	 * a single hot item gets both.
	 */
	protected Item[] filterItems(Item[] items, ArrayList<Integer> removedIndices) {
		if (items == null) {
			return new Item[0];
		}
		ArrayList<Item> filteredItems = new ArrayList<>();
		int currentIndex = 0;
		Item firstHotItem = null;
		Item lastHotItem = null;
		for (Item item : items) {
			if (item != null) {
				boolean keep = shouldKeepItem(item);
				if (!keep) {
					this.channelIdMap.remove(item.getId());
					if (removedIndices != null) {
						removedIndices.add(Integer.valueOf(currentIndex));
					}
				}
				else {
					if ((item.getSpecialInfo() != null) && ("hot".equals(item.getSpecialInfo().getType())))
					{
						if (firstHotItem == null) {
							firstHotItem = item;
						}
						lastHotItem = item;
					}
					// In video, gif, photo, daily hot, filtered and hidden channels every kept
					// item gets rssHead 0.
					if (isSpecialChannel())
						item.setRssHead("0");
					filteredItems.add(item);
				}
				currentIndex++;
			}
		}
		if (firstHotItem != null) {
			firstHotItem.setRssHead("0");
		}
		if (lastHotItem != null) {
			lastHotItem.setRssTail("0");
		}
		return filteredItems.toArray(new Item[filteredItems.size()]);
	}

	// decides by channel type whether the item can be shown in this list
	private boolean shouldKeepItem(Item item) {
		// flag is always false here. An item survives only when canUseCache(false, false) is
		// false, isChannelAllowed is false for its article type, and the channel rule below leaves
		// keep true.
		boolean flag = false;
		boolean skip = canUseCache(flag, false);
		boolean allowed = RssChannelFilter.isChannelAllowed(item.getArticletype());
		boolean keep = true;
		// Video-like channels keep only type 4 with an available video or type 101 with a
		// non-empty video list; gif channels need picShowType 5 with gif photos; photo channels
		// return early without the canUseCache check; other channels keep everything.
		if ((ChannelRenderTypes.isVideo(this.channel)) || (ChannelRenderTypes.isHidden(this.channel)) || (ChannelRenderTypes.isFiltered(this.channel)))
		{
			if ("4".equals(item.getArticletype()))
				keep = (item.getVideo_channel() != null) && (item.getVideo_channel().getVideo() != null) && (item.getVideo_channel().getVideo().isAvailable());
			else if ("101".equals(item.getArticletype()))
				keep = (item.getVideolist() != null) && (item.getVideolist().length != 0);
			else
				keep = false;
		}
		else if (ChannelRenderTypes.isGif(this.channel))
			keep = ("5".equals(item.getPicShowType())) && (item.getGif_channel() != null) && (item.getGif_channel().getGif_photos() != null) && (item.getGif_channel().getGif_photos().length != 0);
		else if (ChannelRenderTypes.isPhoto(this.channel))
			return (!flag) && (!allowed) && (keep);
		else if (ChannelRenderTypes.hasEmptyServerId(this.channel)) {
			// Besides deciding, this fills the item's duanziContents and duanziImgUrls.
			keep = processDuanziContent(item);
		}

		return (!skip) && (!allowed) && (keep);
	}

	/**
	 * Entries with a non-empty img_url become PhotoGalleryItem images; the rest add their
	 * non-empty desc to duanziContents, joined by newlines. The item is kept with at most 3 of
	 * each kind and some text, so 2 texts and 1 image pass but 4 images fail. Text is appended, so
	 * a second call on the same item adds it again.
	 */
	private boolean processDuanziContent(Item item) {
		int cntType = 0;
		int cntText = 0;
		for (DuanZiItem duanZiItem : item.getArticle_content()) {
			if ((!"img_url".equals(duanZiItem.type)) || (TextUtils.isEmpty(duanZiItem.img_url))) {
				cntType++;

				if (!TextUtils.isEmpty(duanZiItem.desc)) {
					if (!TextUtils.isEmpty(item.duanziContents)) {
						item.duanziContents += "\n";
					}
					item.duanziContents += duanZiItem.desc;
				}
			}
			else {
				cntText++;
				PhotoGalleryItem photoItem = new PhotoGalleryItem();
				photoItem.url = duanZiItem.img_url;
				photoItem.height = duanZiItem.img_url_height;
				photoItem.width = duanZiItem.img_url_width;
				item.duanziImgUrls.add(photoItem);
			}
		}
		return (cntType <= 3) && (cntText <= 3) && (!TextUtils.isEmpty(item.duanziContents));
	}
	/**
	 * The id file lives in an ids folder under LocalPaths.rssPath, named by the cache key.
	 */
	private String getIdsFilePath(String key) {
		return LocalPaths.rssPath + "ids" + File.separator + key;
	}

	/**
	 * filterChannelIds stops at the first index this rejects, so it caps how many ids are kept.
	 */
	protected abstract boolean isIndexValid(int i);

	/**
	 * shouldKeepItem drops every item when this returns true for false, false.
	 */
	protected abstract boolean canUseCache(boolean isFirstPage, boolean isScrolling);

	/**
	 * Returns null for null input. A new id is kept; a repeated one is kept only when it is sticky
	 * or fixed and hide-top is off, or when the stored one is type 100 and the new a_ver is
	 * greater. Each kept id replaces the map entry, and only version upgrades are added to
	 * changedIds.
	 */
	protected ChannelId[] filterChannelIds(ChannelId[] ids, List<String> changedIds) {
		if (ids != null) {
			synchronized (this.channelIdMap) {
				ArrayList<ChannelId> filteredIds = new ArrayList<>();
				for (int i = 0; (i < ids.length) && (isIndexValid(i)); i++) {
					ChannelId id = ids[i];
					if (id != null) {
						if (!this.channelIdMap.containsKey(id.getId())) {
							filteredIds.add(id);
							this.channelIdMap.put(id.getId(), id);
						} else if ((!ConfigPreferences.isHideTop()) && ((id.getStick() != 0) || (id.isFixPosition()))) {
							filteredIds.add(id);
							this.channelIdMap.put(id.getId(), id);
						} else {
							ChannelId existingId = this.channelIdMap.get(id.getId());
							// a_ver is a number in a string: the longer one is newer, else the greater, so "10" beats "9".
							if ((existingId != null) && ("100".equals(existingId.getArticleType())) && (id.getA_ver().length() != existingId.getA_ver().length() ? id.getA_ver().length() > existingId.getA_ver().length() : id.getA_ver().compareTo(existingId.getA_ver()) > 0))
							{
								filteredIds.add(id);
								this.channelIdMap.put(id.getId(), id);
								if (changedIds != null) {
									changedIds.add(id.getId());
								}
							}
						}
					}
				}
				ids = filteredIds.toArray(new ChannelId[filteredIds.size()]);
			}
		}
		return ids;
	}

	/**
	 * For topic and ad items the counts go onto each nested special item, not onto the container.
	 * Any item without a map entry is reset to "0" counts and no hot comment, so stale numbers are
	 * not shown.
	 */
	protected void applyCacheCounts(Item[] items) {
		if (items == null) {
			return;
		}
		synchronized (this.channelIdMap) {
			for (Item item : items)
				if (item != null) {
					if ((("100".equals(item.getArticletype())) && ("1".equals(item.getZhuantiShowList()))) || (isAdItem(item)))
					{
						Item[] specialItems = item.getSpecialListItems();
						if ((specialItems != null) && (specialItems.length > 0)) {
							for (Item specialItem : specialItems) {
								if (specialItem == null) {
									continue;
								}
								ChannelId specialChannelId = this.channelIdMap.get(specialItem.getId());
								if (specialChannelId != null) {
									specialItem.setNotecount(specialChannelId.getNotecount());
									specialItem.setSupportNum(specialChannelId.getSupportNum());
									specialItem.setUnSupportNum(specialChannelId.getUnSupportNum());
									specialItem.setVideo_hits(specialChannelId.getVideo_hits());
									specialItem.setLikeCount(specialChannelId.getLike_info());
									specialItem.setHotComment(specialChannelId.getTheFirstHotComments());
								} else {
									specialItem.setNotecount("0");
									specialItem.setSupportNum("0");
									specialItem.setUnSupportNum("0");
									specialItem.setVideo_hits("0");
									specialItem.setLikeCount("0");
									specialItem.setHotComment(null);
								}
							}
						}
					} else {
						String itemId = item.getId();
						ChannelId channelId = this.channelIdMap.get(itemId);
						if (channelId != null) {
							item.setNotecount(channelId.getNotecount());
							item.setSupportNum(channelId.getSupportNum());
							item.setUnSupportNum(channelId.getUnSupportNum());
							item.setVideo_hits(channelId.getVideo_hits());
							item.setLikeCount(channelId.getLike_info());
							item.setHotComment(channelId.getTheFirstHotComments());
						} else {
							item.setNotecount("0");
							item.setSupportNum("0");
							item.setUnSupportNum("0");
							item.setVideo_hits("0");
							item.setLikeCount("0");
							item.setHotComment(null);
						}
					}
				}
		}
	}

	/**
	 * The id file is written on this thread first; the items are queued for the database only when
	 * non-null.
	 */
	protected void saveItems(boolean removeRemoved, Item[] items)
	{
		saveIdCache();
		if (items != null) {
			saveItemsToDb(removeRemoved, items);
		}
	}

	/**
	 * Writes on the calling thread and does nothing before idCache exists.
	 */
	protected void saveIdCache() {
		if (this.idCache != null)
			this.idCache.saveToFile(this.cacheFile.getPath());
	}

	protected void saveItemsToDb(boolean removeRemoved, Item[] items) {
		TaskExecutor.executeInPool(new ItemsDbWriteTask(this, "ChannelItemsIntoDB", removeRemoved, items), 1);
	}

	/**
	 * dbManager is assigned synchronously before table creation is queued, so later clearTable
	 * calls have a manager even if the table task has not run.
	 */
	public void initDb()
	{
		this.dbManager = ItemDatabase.getInstance();

		TaskExecutor.execute(new CacheTableCreateTask(this), "init_cache_db");
	}

	/**
	 * Subclasses may override this to read a different parcel layout.
	 */
	protected ChannelIdCache.CacheParcel parseParcel(Parcel parcel)
	{
		return parcel.readParcelable(ChannelIdCache.CacheParcel.class.getClassLoader());
	}

	/**
	 * Reads the whole file into a buffer sized from its length and unmarshalls it into a Parcel.
	 * On any exception or OutOfMemoryError it closes the stream, deletes the file and clears the
	 * key's table so ids and items stay in step. Returns true only when nothing failed and idCache
	 * ends up non-null; the parcel is recycled on both paths.
	 */
	final synchronized boolean loadFromFile() {
		Parcel parcel = Parcel.obtain();

		boolean ret = false;
		FileInputStream stream = null;
		try {
			ret = true;
			stream = new FileInputStream(this.cacheFile);
			byte[] buff = new byte[(int)this.cacheFile.length()];
			stream.read(buff);
			stream.close();
			parcel.unmarshall(buff, 0, buff.length);
			// unmarshall leaves the position at the end of the data; without rewinding, the read
			// below would find nothing.
			parcel.setDataPosition(0);
			ChannelIdCache.CacheParcel cacheParcel = parseParcel(parcel);
			restoreParcel(cacheParcel);
			// Clearing first makes every stored id count as new, so the replay through
			// filterChannelIds rebuilds the map from the file alone.
			this.channelIdMap.clear();
			if (this.idCache != null) {
				filterChannelIds(this.idCache.getIds(), null);
			}
		} catch (Exception e) {
			try {
				if (stream != null) stream.close();
			} catch (Exception re) {
				e.printStackTrace();
			}
			this.cacheFile.delete();
			this.dbManager.clearTable(this.cacheKey);
			ret = false;
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			try {
				if (stream != null) stream.close();
			} catch (Exception re) {
				re.printStackTrace();
			}
			this.cacheFile.delete();
			this.dbManager.clearTable(this.cacheKey);
			ret = false;
			e.printStackTrace();
		}

		// restoreParcel may leave idCache null even without an error, and that still counts as a
		// failed load.
		if (this.idCache == null)
			ret = false;
		parcel.recycle();
		return ret;
	}

	/**
	 * Nothing in this class reads the flag; it is kept for subclasses.
	 */
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	private boolean isSpecialChannel()
	{
		return (ChannelRenderTypes.isVideo(this.channel)) || (ChannelRenderTypes.isGif(this.channel)) || (ChannelRenderTypes.isPhoto(this.channel)) || (ChannelRenderTypes.isDailyHot(this.channel)) || (ChannelRenderTypes.isFiltered(this.channel)) || (ChannelRenderTypes.isHidden(this.channel));
	}

	/**
	 * A callback under the same key replaces the earlier one.
	 */
	public void addCallback(ListCacheCallback cb, String preId)
	{
		this.callbackMap.put(preId, cb);
	}

	/**
	 * A null or empty key removes every callback.
	 */
	public void removeCallback(String preId)
	{
		if ((preId == null) || (preId.length() <= 0))
			this.callbackMap.clear();
		else
			this.callbackMap.remove(preId);
	}

	/**
	 * inserted true means an id was inserted at the index, false that one was removed. Every caller's
	 * window moves, not only prefId's, and values stay within 0 and the id count. For head 2 and
	 * tail 5, an insert at 2 gives 3 and 6, while a removal at 5 gives 2 and 4.
	 */
	public void shiftCounts(String tag, String prefId, boolean inserted)
	{
		if (this.idCache == null) {
			return;
		}
		// Ids not in the cache leave every window unchanged.
		int index = this.idCache.indexOfId(tag);
		if ((index < 0) || (index > this.idCache.getIdCount() - 1)) {
			return;
		}
		// Creating the window first means a caller seen for the first time is shifted with the
		// rest.
		CountWindow countWindow = this.countMap.get(prefId);
		if (countWindow == null) {
			countWindow = new CountWindow();
			this.countMap.put(prefId, countWindow);
		}

		for (Map.Entry<String,CountWindow> entry : this.countMap.entrySet()) {
			if (entry == null)
				continue;
			countWindow = entry.getValue();
			if (inserted) {
				// An insert at exactly headCount pushes head, but one at exactly tailCount leaves
				// tail; removal uses the opposite bounds.
				if (index <= countWindow.headCount) {
					countWindow.headCount += 1;
					countWindow.headCount = Math.min(this.idCache.getIdCount(), countWindow.headCount);
				}
				if (index < countWindow.tailCount) {
					countWindow.tailCount += 1;
					countWindow.tailCount = Math.min(this.idCache.getIdCount(), countWindow.tailCount);
				}
			} else {
				if (index < countWindow.headCount) {
					countWindow.headCount -= 1;
					countWindow.headCount = Math.max(0, countWindow.headCount);
				}
				if (index <= countWindow.tailCount) {
					countWindow.tailCount -= 1;
					countWindow.tailCount = Math.max(0, countWindow.tailCount);
				}
			}
		}
	}

	/**
	 * A null or empty prefId clears every window. Otherwise tail advances by the item count,
	 * capped at the id count, and head returns to 0: tail 20 plus 20 items with 35 ids gives 35.
	 * idCache must be set before a non-empty prefId arrives.
	 */
	public void appendCount(String prefId, Item[] items)
	{
		if ((prefId == null) || (prefId.length() <= 0)) {
			this.countMap.clear();
			return;
		}
		int itemCount = 0;

		if (items != null) {
			itemCount = items.length;
		}

		CountWindow countWindow = this.countMap.get(prefId);
		if (countWindow == null) {
			countWindow = new CountWindow();
			this.countMap.put(prefId, countWindow);
		}
		countWindow.tailCount = Math.min(this.idCache.getIdCount(), countWindow.tailCount + itemCount);
		countWindow.headCount = 0;
	}

	/**
	 * A null or empty prefId clears every window; otherwise only this caller's window goes back to
	 * 0 and 0.
	 */
	public void resetCounts(String prefId)
	{
		if ((prefId == null) || (prefId.length() <= 0)) {
			this.countMap.clear();
			return;
		}
		CountWindow countWindow = this.countMap.get(prefId);
		if (countWindow == null) {
			countWindow = new CountWindow();
			this.countMap.put(prefId, countWindow);
		}
		countWindow.tailCount = 0;
		countWindow.headCount = 0;
	}

	/**
	 * items must be non-null. A direction of 1 is reported to the callback as true.
	 */
	protected void notifyCallback(String prefId, Item[] items, List<String> tags, int direction, String key, int isOver, int topUnReadNum)
	{
		// Nothing happens without a callback under prefId; isOver and topUnReadNum travel in the
		// bucket's maxItems and maxTags.
		if (this.callbackMap.get(prefId) != null) {
			ItemBucket bucket = new ItemBucket();

			ArrayList<Item> itemList = new ArrayList<>(Arrays.asList(items));
			bucket.setItems(itemList);
			bucket.setTags(tags);
			bucket.setMaxItems(isOver);
			bucket.setMaxTags(topUnReadNum);

			this.callbackMap.get(prefId).onDataReady(bucket, key, direction == 1);
		}
	}

	/**
	 * Offset 0 is never treated as past the end, so an empty cache still reaches loadData; with 30
	 * ids, offset 30 reports null data instead. Without a callback nothing loads and it returns
	 * false; with one, onBegin fires before loadData.
	 */
	protected synchronized boolean fetchCached(int offset, int maxSize, boolean getNext, String keyId, boolean async, ArrayList<String> keys, String prefId, RssMarker marker, ItemSelectListener listener)
	{
		if (this.idCache == null) {
			return false;
		}
		ListCacheCallback callback = this.callbackMap.get(prefId);
		// past the end of the cached ids: report an empty result
		if ((offset >= this.idCache.getIdCount()) && (offset != 0)) {
			if (callback != null) {
				callback.onDataReady(null, keyId, getNext);
			}
			return false;
		}
		if (callback != null) {
			callback.onBegin();
			return loadData(offset, getNext, maxSize, keys, keyId, async, prefId, marker, listener);
		}
		return false;
	}
}
