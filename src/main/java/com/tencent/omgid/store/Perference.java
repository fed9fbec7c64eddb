/*
 * Stores the encoded ids and the last-request time in the app's default SharedPreferences;
 * UnifiedStorage keeps this store under TYPE_STOREAGE_PERFERENCE. Its checkPermission always
 * returns true, so the base class's permission gates never skip it. It is the store UnifiedStorage
 * uses for the last-request time. Each method locks on the instance, and each write commits
 * synchronously.
 */
package com.tencent.omgid.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.omgid.OMGIDSdk;
import com.tencent.omgid.bean.OmgIdEntity;
import com.tencent.omgid.utils.OmgHelper;

/**
 * SharedPreferences 存储
 * 
 */
class Perference extends StorageInterface {

	public Perference(Context context) {
		super(context);
	}

	@Override
	public int getType() {
		return TYPE_STOREAGE_PERFERENCE;
	}

	@Override
	protected String read(int type) {
		synchronized (this) {
			OmgHelper.logInfo("read mid from sharedPreferences");
			SharedPreferences perference = PreferenceManager
					.getDefaultSharedPreferences(context);
			// Returns null when the key was never written; after clear() the key holds an empty
			// string instead.
			String mid = perference.getString(getStorageKey(type), null);
			return mid;
		}
	}

	@Override
	protected void write(String mid) {

		synchronized (this) {
			OmgHelper.logInfo("write mid to sharedPreferences");
			SharedPreferences perference = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = perference.edit();
			// The argument arrives already encoded, so it is decoded only to learn whether it is
			// the main or the other id, which picks the key; the encoded form is what gets stored.
			String decodeMid = OmgHelper.decode(mid);
			int t = OmgIdEntity.OmgIdItem.parse(decodeMid).getType();
			editor.putString(getStorageKey(t), mid);
			editor.commit();
		}
	}

	@Override
	protected void writeLastTime(String value) {
		synchronized (this) {
			SharedPreferences perference = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = perference.edit();
			// This key is built from the app id rather than from getStorageKey, so each app id
			// keeps its own last-request time.
			editor.putString("" + OMGIDSdk.mAppId + "_last_time", value);
			editor.commit();
		}
	}

	@Override
	protected String readLastTime() {
		synchronized (this) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			return sp.getString("" + OMGIDSdk.mAppId + "_last_time", "");
		}
	}

	@Override
	protected boolean checkPermission() {
		return true;
	}

	@Override
	protected void clear() {
		synchronized (this) {
			SharedPreferences perference = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = perference.edit();
			// Clearing writes empty strings over the three keys rather than removing them.
			editor.putString(getStorageKey(OmgIdEntity.TAG_TYPE_OMGID), "");
			editor.putString(getStorageKey(OmgIdEntity.TAG_TYPE_OTHERID), "");
			editor.putString("" + OMGIDSdk.mAppId + "_last_time", "");
			editor.commit();
		}
	}

}
