/*
 * Base class for the id stores. Its public methods check the subclass's permission, then encode
 * before writing or decode after reading. Subclasses supply only raw read, write and clear on
 * encoded strings. Reading an id goes read, decode, then parse into an OmgIdItem, while writing
 * goes toString, encode, then write. When the permission check fails, reads return null, and
 * writes and clears do nothing.
 */
package com.tencent.omgid.store;

import android.content.Context;

import com.tencent.omgid.OMGIDSdk;
import com.tencent.omgid.bean.OmgIdEntity;
import com.tencent.omgid.utils.OmgHelper;

public abstract class StorageInterface {

	// MID在本地存储的tag
	private final static String STORAGE_TAG = "4kU5z1V96TJUomD1vOU9lgj9Tw==";

	// MID2在本地存储的tag
	private final static String OTHER_STORAGE_TAG = "4kU51lpn/yhGrnX5oOksmQnkX/4Q";

	/**
	 * MID存储的类别TAG
	 */
	public static String getStoreageTag() {
		return OmgHelper.decode(STORAGE_TAG);
	}

	/**
	 * These are the keys under which UnifiedStorage holds each store.
	 */
	public final static int TYPE_STOREAGE_SETTING = 0x00;
	public final static int TYPE_STOREAGE_PERFERENCE = 0x01;

	protected Context context = null;

	protected StorageInterface(Context context) {
		this.context = context;
	}

	public abstract int getType();

	private String readMid(int type) {
		String rst = null;

		if (checkPermission()) {
			rst = read(type);
			rst = decrypt(rst);
		}

		return rst;
	}

	public OmgIdEntity.OmgIdItem readMidEntity(int type) {
		OmgIdEntity.OmgIdItem rst = null;

		String mid = readMid(type);
		// A null decoded string gives null; otherwise the item is parsed and returned whatever its
		// validity, leaving that check to the caller.
		if (mid != null) {
			rst = OmgIdEntity.OmgIdItem.parse(mid);
		}

		return rst;
	}

	/**
	 * The parameter holds the plain item string despite its name; it is encoded here before it
	 * reaches write.
	 */
	private void writeMid(String encrptedMid) {
		if (checkPermission()) {
			encrptedMid = encrypt(encrptedMid);

			write(encrptedMid);
		}
	}

	public void writeMidEntity(OmgIdEntity.OmgIdItem mid) {
		if (mid == null) {
			return;
		}

		writeMid(mid.toString());
	}

	/**
	 * 记录最后一次请求mid的时间
	 */
	public void writeLastRequestTime(long time) {
		// Zero or negative times are not written.
		if (checkPermission() && time > 0) {
			String strNow = encrypt(String.valueOf(time));
			writeLastTime(strNow);
		}
	}

	/**
	 * 获取最后一次请求mid的时间
	 */
	public String readLastRequestTime() {
		String rst = null;
		if (checkPermission()) {
			rst = readLastTime();
			rst = decrypt(rst);
		}
		return rst;
	}

	/**
	 * 清除omgid数据
	 */
	void doClear() {
		if (checkPermission()) {
			clear();
		}
	}

	/**
	 * 清除omgid数据
	 */
	protected abstract void clear();

	/**
	 * 检测存储权限
	 */
	protected abstract boolean checkPermission();

	/**
	 * 读取MID<br>
	 * 获取mid前会检测权限
	 */
	protected abstract String read(int storageKey);

	/**
	 * 写入MID<br>
	 * 获取mid前会检测权限
	 */
	protected abstract void write(String encrptedMid);
	
	/**
	 * 写入最后一次请求mid的时间<br>
	 * 获取mid前会检测权限
	 */
	protected abstract void writeLastTime(String encrptedTime);
	
	/**
	 * 读取最后一次请求mid的时间<br>
	 * 获取mid前会检测权限
	 */
	protected abstract String readLastTime();

	/**
	 * 加密算法
	 */
	protected String encrypt(String srcStr) {
		return OmgHelper.encode(srcStr);
	}

	/**
	 * 解密算法
	 */
	protected String decrypt(String srcstr) {
		return OmgHelper.decode(srcstr);
	}

	protected String getStorageKey(int type) {
		String decode = null;
		// Only the other id's key is suffixed with "_" and the app id, so each app id keeps its
		// own; the main id's key is the same for every app id.
		if (type == OmgIdEntity.TAG_TYPE_OTHERID) {
			decode = OmgHelper.decode(OTHER_STORAGE_TAG) + "_"
					+ OMGIDSdk.getAppId();
		} else {
			decode = OmgHelper.decode(STORAGE_TAG);
		}
		return decode;
	}
	
}
