/*
 * A process-wide singleton that holds the two id stores in a SparseArray keyed by their type:
 * Settings.System at key 0 and SharedPreferences at key 1. A read returns the first valid id found
 * across the stores, and writes and clears go to every store. The last-request time is read and
 * written only through the SharedPreferences store.
 */
package com.tencent.omgid.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.omgid.bean.OmgIdEntity;
import com.tencent.omgid.utils.OmgHelper;

public class UnifiedStorage {

	private SparseArray<StorageInterface> mStorageSparseArray = null;

	private UnifiedStorage(Context context) {
		mStorageSparseArray = new SparseArray<StorageInterface>(2);

		SettingSystem ss = new SettingSystem(context);
		mStorageSparseArray.put(ss.getType(), ss);

		Perference perference = new Perference(context);
		mStorageSparseArray.put(perference.getType(), perference);
	}

	private static UnifiedStorage mInstance = null;

	/**
	 * Only the first call's context is used; later calls return the same instance whatever context
	 * they pass.
	 */
	public synchronized static UnifiedStorage getInstance(Context context) {

		if (mInstance == null) {
			mInstance = new UnifiedStorage(context);
		}
		return mInstance;
	}

	public OmgIdEntity.OmgIdItem readMidEntity(int type) {
		if (mStorageSparseArray == null || mStorageSparseArray.size() < 0) {
			return null;
		} else {
			// 先找到一个有效的值
			for (int n = 0; n < mStorageSparseArray.size(); n++) {
				StorageInterface central = mStorageSparseArray.get(n);
				if (central != null) {
					OmgIdEntity.OmgIdItem midEntity = central.readMidEntity(type);
					if (midEntity != null && midEntity.isMidValid()) {
						return midEntity;
					}
				}
			}

			// 一个都找不到
			return null;
		}
	}

	/**
	 * Reads the id of the given type from one store alone (TYPE_STOREAGE_SETTING or
	 * TYPE_STOREAGE_PERFERENCE), valid or not.
	 */
	public OmgIdEntity.OmgIdItem readMidEntity(int type, int storageType) {
		return mStorageSparseArray.get(storageType).readMidEntity(type);
	}

	public void clear() {
		OmgHelper.logInfo("clear mid cache");
		for (int n = 0; n < mStorageSparseArray.size(); n++) {
			StorageInterface central = mStorageSparseArray.get(n);
			central.doClear();
		}
	}

	public synchronized void writeMidEntity(OmgIdEntity.OmgIdItem mid) {
		for (int n = 0; n < mStorageSparseArray.size(); n++) {
			StorageInterface central = mStorageSparseArray.get(n);
			if (mid != null) {
				central.writeMidEntity(mid);
			}
		}
	}

	/**
	 * 记录最后一次请求mid的时间
	 */
	public synchronized void writeLastRequestTime(long time) {
		try {
			StorageInterface si = mStorageSparseArray.get(StorageInterface.TYPE_STOREAGE_PERFERENCE);
			si.writeLastRequestTime(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 读取最后一次请求mid的时间
	 */
	public synchronized long readLastRequestTime() {
		long time = 0;
		try {
			StorageInterface si = mStorageSparseArray.get(StorageInterface.TYPE_STOREAGE_PERFERENCE);
			String tm = si.readLastRequestTime();
			if (!TextUtils.isEmpty(tm)) {
				// An empty or missing time, or one that fails to parse, leaves the result at 0.
				time = Long.parseLong(tm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}


}
