/*
 * Keeps process-wide identity state (context, app id, guid, QQ, WX and MID) in static fields and a
 * lazily built singleton, and hands the stored OMGID and business ID to a registered callback.
 * getInstance must run first, because only the constructor sets the static context that every
 * storage call reads. initOmgId reports the locally stored IDs at once. Then, when the network is
 * up and no request was recorded today, it queues a ServiceRunnable on the single-thread executor.
 * That runnable later calls dispatchOmg2App(true), which records the request time that gates the
 * next day's fetch.
 */
package com.tencent.omgid;

import android.content.Context;
import android.text.format.Time;

import com.tencent.omgid.bean.KV;
import com.tencent.omgid.bean.OmgIdEntity;
import com.tencent.omgid.exception.OmgLogCallback;
import com.tencent.omgid.store.UnifiedStorage;
import com.tencent.omgid.utils.OmgHelper;

import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OMGIDSdk {
	/**
	 * One worker thread, so server requests queued by initOmgId run one at a time, in submission
	 * order.
	 */
	private ExecutorService mSigleThread = null;
	private static OMGIDSdk _instance = null;
	public static OnOmgEntityDispatchCallback gDispatchCallback = null;
	/**
	 * Filled by setUserKV; initOmgId resets it to null, and add creates a new map on the next
	 * non-empty call.
	 */
	public static Properties mProperties = null;
	public static OmgLogCallback mOmgLogCallback = null;
	
	public static Context mContext = null;
	public static String mAppId = null;
	private static String mGuid = null;
	
	public static String mQQ = null;
	public static String mWX = null;
	public static String mMid = null;

	public static final String LAST_CHECK_TIME = "__MID_LAST_CHECK_TIME__";// 最后一次向服务器请求MID时间

	public void setOmgLogCallback(OmgLogCallback mOmgLogCallback) {
		// Writes the shared static field, so the last caller on any instance sets the logger for
		// the whole process.
		this.mOmgLogCallback = mOmgLogCallback;
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * 初始化参数
	 * @param context
	 *            上下文
	 * @param appId
	 * @param guid
	 */
	public OMGIDSdk(Context context, String appId, String guid) {
		// The application context is kept rather than the caller's, so this static field does not
		// hold on to a short-lived component such as an activity.
		mContext = context.getApplicationContext();
		mAppId = appId;
		mGuid = guid;
		mSigleThread = Executors.newSingleThreadExecutor();
	}

	/**
	 * Getters map null to "", so callers never receive null.
	 */
	public static String getAppId() {
		return mAppId == null ? "" : mAppId;
	}

	public static String getGuid() {
		return mGuid == null ? "" : mGuid;
	}

	public static String getQQ() {
		return mQQ == null ? "" : mQQ;
	}

	public static void setQQ(String mQQ) {
		OMGIDSdk.mQQ = mQQ;
	}

	public static String getWX() {
		return mWX == null ? "" : mWX;
	}

	public static void setWX(String mWX) {
		OMGIDSdk.mWX = mWX;
	}

	public static String getMid() {
		return mMid == null ? "" : mMid;
	}

	public static void setMid(String mMid) {
		OMGIDSdk.mMid = mMid;
	}

	// 线程安全单例模式
	private synchronized static void createOmgServiceSdk(Context context,
			String appId, String guid) {
		if (_instance == null) {
			_instance = new OMGIDSdk(context, appId, guid);
		}
	}

	/**
	 * sdk启动，初始化全局参数MID
	 * @param context 上下文
	 * @param appId
	 * @param mid
	 * @param guid
	 * @param qq
	 * @param wx
	 * @return
	 */
	public static OMGIDSdk getInstance(Context context, String appId,
			String mid, String guid, String qq, String wx) {
		// The class lock is the same monitor that the static synchronized createOmgServiceSdk
		// uses. Later calls with a different appId or guid keep the first instance's values.
		synchronized (OMGIDSdk.class) {
			if (_instance == null) {
				createOmgServiceSdk(context, appId, guid);
			}
		}
		// These are overwritten on every call, even when the instance already exists, so the
		// latest caller's values win; a null value is read back as "".
		setQQ(qq);
		setWX(wx);
		setMid(mid);
		return _instance;
	}
	public boolean checkRequestOmgByTime() {
		long time = UnifiedStorage.getInstance(mContext).readLastRequestTime();
		Calendar startCV = Calendar.getInstance();
		startCV.setTimeInMillis(time);
		int startYear = startCV.get(Calendar.YEAR);
		int startMonth = startCV.get(Calendar.MONTH);
		int startDay = startCV.get(Calendar.DAY_OF_MONTH);
		// Both dates come from the default time zone, and Calendar.MONTH and Time.month both count
		// from 0, so the fields compare directly. For example, a stored 23:50 yesterday with the
		// clock now at 00:10 gives true.
		Time t = new Time();
		t.setToNow();
		int curYear = t.year;
		int curMonth = t.month;
		int curDay = t.monthDay;

		if (startYear == curYear && startMonth == curMonth && startDay == curDay){
			return false;
		}
		return true;
	}

	public void initOmgId(final OnOmgEntityDispatchCallback dispatchCallback) {
		gDispatchCallback = dispatchCallback;
		mProperties = null;
		// Cached IDs are reported before any network work, so the callback can fire twice: now,
		// and again after the server replies.
		OMGIDSdk.dispatchOmg2App(false);
		if (OmgHelper.isNetworkValide(mContext)) {
			if(checkRequestOmgByTime()){
				if (mSigleThread != null) {
					mSigleThread.execute(new ServiceRunnable(mContext,ServiceRunnable.REQUEST_TYPE));
				}
			}
		}
	}

	/**
	 * 外向返回OMGID和业务ID
	 * @param needExtInfo
	 *            是否为服务器请求后的回调,为true且有OMGID时记录本次请求时间
	 */
	public static void dispatchOmg2App(boolean needExtInfo) {
		// Without a registered callback, nothing is checked, read or recorded.
		if (gDispatchCallback != null) {
			OmgHelper.checkLocalConsistency(mContext, OmgIdEntity.TAG_TYPE_OMGID);
			OmgHelper.checkLocalConsistency(mContext, OmgIdEntity.TAG_TYPE_OTHERID);
			int errorCode = 0;
			String omgId = "";
			String omgBizId = "";
			OmgIdEntity.OmgIdItem omgIdItem = UnifiedStorage.getInstance(
					mContext).readMidEntity(OmgIdEntity.TAG_TYPE_OMGID);
			OmgIdEntity.OmgIdItem omgIdBizItem = UnifiedStorage.getInstance(
					mContext).readMidEntity(OmgIdEntity.TAG_TYPE_OTHERID);
			// The business ID is reported only alongside an OMGID. With no OMGID, both values stay
			// "" and no request time is written, so checkRequestOmgByTime still allows a fetch the
			// same day.
			if (omgIdItem != null) {
				omgId = omgIdItem.id;
				if (omgIdBizItem != null) {
					omgBizId = omgIdBizItem.id;
				}
				if (needExtInfo) {
					UnifiedStorage.getInstance(mContext)
							.writeLastRequestTime(System.currentTimeMillis());
				}
			}
			gDispatchCallback.onDispatchCallback(errorCode, omgId, omgBizId);
		}
	}

	/**
	 * 返回本地MID
	 * 
	 * @return
	 */
	public String getOmgId() {
		// Local consistency is checked before the read, as in dispatchOmg2App.
		OmgHelper.checkLocalConsistency(mContext, OmgIdEntity.TAG_TYPE_OMGID);
		OmgIdEntity.OmgIdItem omgIdItem = UnifiedStorage.getInstance(mContext)
				.readMidEntity(OmgIdEntity.TAG_TYPE_OMGID);
		// 获取当前omgid
		if (omgIdItem != null) {
			return omgIdItem.id;
		} else {
			return "";
		}
	}

	public String getOmgBizId() {
		OmgHelper.checkLocalConsistency(mContext, OmgIdEntity.TAG_TYPE_OTHERID);
		OmgIdEntity.OmgIdItem omgIdItem = UnifiedStorage.getInstance(mContext)
				.readMidEntity(OmgIdEntity.TAG_TYPE_OTHERID);
		// 获取当前业务ID
		if (omgIdItem != null) {
			return omgIdItem.id;
		} else {
			return "";
		}
	}

	public void setUserKV(final KV... kvArray) {
		add(mProperties, kvArray);
	}

	private void add(Properties properties, final KV... kvArray) {
		// Null or empty input leaves the existing pairs untouched.
		if (null == kvArray || kvArray.length <= 0) {
			return;
		}
		if (null == properties) {
			// The new map is published to the static field, and the parameter alias makes the loop
			// below fill that same object.
			properties = mProperties = new Properties();
		}
		// Each non-empty call replaces earlier pairs rather than merging with them.
		properties.clear();
		for (KV kv : kvArray) {
			// Null and invalid entries are skipped, and each value is stored as its toString text.
			if (null != kv && kv.isValid()) {
				properties.setProperty(kv.getKey(), kv.getValue().toString());
			}
		}
	}
	
	public void clear() {
		if (mContext != null) {
			UnifiedStorage.getInstance(mContext).clear();
		}
	}

}
