/*
 * Static getters and setters over the private "sp_config" SharedPreferences file, all reached
 * through SdkContext's context. Every method checks that context for null first. Without it, a
 * getter returns a fixed fallback and a setter does nothing, so calls made before the context
 * exists neither crash nor persist. setImei commits synchronously, while the other writers go
 * through commitEditor. Several keys end in a channel or item id, which gives each id its own
 * entry.
 */
package com.tencent.readsdk.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.utils.DeviceUtils;

public class ConfigPreferences {

	/**
	 * Uses commit, which blocks until the value is written, unlike the setters that call
	 * commitEditor.
	 */
	public static void setImei(String imei) {
		if(SdkContext.getInstance().getContext() == null) {
			return;
		}
		Editor editor = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
		editor.putString("config_imei", imei);
		editor.commit();
	}

	public static String getImei() {
		if(SdkContext.getInstance().getContext() == null) {
			return "";
		}
		SharedPreferences sp = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		String imei = sp.getString("config_imei", "");
		return imei;
	}

	/**
	 * Creates the id on first use. When the stored value is empty, it takes the Android id from
	 * DeviceUtils, saves it under "sp_global_uuid" and returns it. Later calls return the saved
	 * value without asking DeviceUtils again.
	 */
	public static String getGlobalUuid(){
		if(SdkContext.getInstance().getContext() == null) return "";
		SharedPreferences sp = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		String uuid = sp.getString("sp_global_uuid", "");
		if (uuid == null || uuid.length() == 0) {
			uuid = DeviceUtils.getAndroidId(SdkContext.getInstance().getContext());
			Editor editor = sp.edit();
			editor.putString("sp_global_uuid", uuid);
			commitEditor(editor);
		}
		return uuid;
	}

	/**
	 * apply writes asynchronously and returns at once; it exists from API 9 (Gingerbread), so
	 * older devices fall back to the blocking commit. The result of either path is discarded.
	 */
	public static void commitEditor(Editor editor) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	public static void setRssLastFetchItemsTime(Long time) {
		if (SdkContext.getInstance().getContext() == null) {
			return;
		}
		Editor editor = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
		// time is a Long unboxed for putLong, so a null time throws NullPointerException.
		editor.putLong("rss_last_fetch_items_time", time);
		commitEditor(editor);
	}



	/**
	 * This flag, like simulate_3g and no_model, has no setter in this class; each reads false when
	 * the key is missing.
	 */
	public static boolean isNeedWriteLog() {
		if (SdkContext.getInstance().getContext() == null) {
			return false;
		}
		SharedPreferences sp = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getBoolean("NEED_WRITE_LOG", false);
	}

	public static void setRssLastRefreshItemsTime(Long time, String channelID) {
		if (SdkContext.getInstance().getContext() == null) {
			return;
		}
		Editor editor = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
		// The key is the prefix followed directly by the id: channel "12" is stored under
		// "rss_last_refresh_items_time12", and a null channelID becomes the text "null".
		editor.putLong("rss_last_refresh_items_time" + channelID, time);
		commitEditor(editor);
	}

	public static boolean isSimulate3g(){
		if (SdkContext.getInstance().getContext() == null) {
			return false;
		}
		SharedPreferences sp = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getBoolean("simulate_3g", false);
	}

	public static boolean isNoModel(){
		if (SdkContext.getInstance().getContext() == null) {
			return false;
		}
		SharedPreferences sp = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		return sp.getBoolean("no_model", false);
	}

	public static String getRecommendLastTime(String id){
		if(SdkContext.getInstance().getContext() == null){
			return "";
		}
		SharedPreferences sp = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		// Returns "" both when there is no context and when nothing is stored for this id.
		String ret = sp.getString("sp_recommend_last_time" + id, "");
		return ret;
	}

	public static void setRecommendLastTime(String time, String id){
		if(SdkContext.getInstance().getContext() == null) {
			return;
		}
		Editor editor = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
		editor.putString("sp_recommend_last_time" + id, time);
		commitEditor(editor);
	}

	public static int getChannelPage(String channelID){
		if(SdkContext.getInstance().getContext() == null){
			return 0;
		}
		SharedPreferences sp = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		// Page 0 is returned both for a channel never saved and when there is no context.
		int ret = sp.getInt("channel_page_" + channelID, 0);
		return ret;
	}

	public static void setChannelPage(String channelID, int page){
		if(SdkContext.getInstance().getContext() == null){
			return;
		}
		Editor editor = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit();
		editor.putInt("channel_page_" + channelID, page);
		commitEditor(editor);
	}

	/**
	 * Unlike the other flags, this one reads true both without a context and when the key is
	 * missing.
	 */
	public static boolean isOpenRecommendReason() {
		if (SdkContext.getInstance().getContext() == null) {
			return true;
		}
		SharedPreferences sp = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		boolean ret = sp.getBoolean("is_open_recommend_reason", true);
		return ret;
	}

	public static boolean isHideTop() {
		if (SdkContext.getInstance().getContext() == null) {
			return false;
		}
		SharedPreferences sp = SdkContext.getInstance().getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
		boolean ret = sp.getBoolean("sp_is_hide_top", false);
		return ret;
	}


}
