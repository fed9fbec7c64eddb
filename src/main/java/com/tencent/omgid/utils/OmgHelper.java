/*
 * Collects device, network and storage facts for the SDK through static helpers that check
 * manifest permissions first, and keeps several results in static fields so later calls skip the
 * system service. It also validates stored ids by a CRC16 checksum embedded in the id string, and
 * reconciles the setting and preference copies held by UnifiedStorage. It encodes strings through
 * HRC4 plus Base64, and reads or gzips HTTP bodies. Logging goes through logInfo, logWarn and
 * logErr: the debug flag gates logcat output, while logErr also forwards errors to the SDK's log
 * callback. Most helpers swallow failures and return an empty string, null or zero instead of
 * throwing.
 */
package com.tencent.omgid.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tencent.omgid.OMGIDSdk;
import com.tencent.omgid.bean.OmgIdEntity;
import com.tencent.omgid.dencrypt.CRC16;
import com.tencent.omgid.dencrypt.HRC4;
import com.tencent.omgid.exception.ExceptionErrorCode;
import com.tencent.omgid.exception.IllegalParamException;
import com.tencent.omgid.store.StorageInterface;
import com.tencent.omgid.store.UnifiedStorage;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class OmgHelper {

	static final String LOG_TAG = "OMGID";
	/**
	 * Gates all logcat output from this class; logErr still reaches OMGIDSdk.mOmgLogCallback when
	 * this is false.
	 */
	static boolean debug = true;

	public static void logInfo(String msg) {
		if (!debug)
			return;

		Log.i(LOG_TAG, msg);
	}

	public static void logWarn(String msg, Throwable e) {
		if (!debug)
			return;

		Log.w(LOG_TAG, e);
	}

	/**
	 * Reports to the SDK callback first, regardless of debug, then logs the error code with the
	 * stack trace to logcat when debug is set; a null exception does nothing.
	 */
	public static void logErr(IllegalParamException e) {
		if (OMGIDSdk.mOmgLogCallback != null && e != null) {
			OMGIDSdk.mOmgLogCallback.e(e);
		}

		if (debug && e != null) {
			Log.e(LOG_TAG, String.valueOf(e.getErrorCode()), e);
		}
	}

	/**
	 * Cached result of getPhoneType; 0 also means not yet read, so an unknown phone type is
	 * queried again on every call.
	 */
	private static int phoneType;

	/**
	 * get phone type
	 * 
	 * @param context
	 * @return
	 *         <ul>
	 *         <li>PhoneType0 ( unknown )：CCODE_PHONETYPE_UNKNOWN</li>
	 *         <li>PhoneType1 ( gsm ):CCODE_PHONETYPE_GSM</li>
	 *         <li>PhoneType2 ( cdma ):CCODE_PHONETYPE_CDMA</li>
	 *         <li>PhoneType3 ( sip ):CCODE_PHONETYPE_SIP</li>
	 *         </ul>
	 */
	public static int getPhoneType(Context context) {
		// Queries only when nothing is cached; a null context or a cached nonzero value returns
		// the field at once, and a missing permission or an exception returns the current field
		// value, which is 0 if never set.
		if (context != null && phoneType == 0) {
			try {
				if (!checkPermission(context, "android.permission.READ_PHONE_STATE")) {
					logInfo("Could not get permission of " + "android.permission.READ_PHONE_STATE");

				} else {
					TelephonyManager telephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					if (telephonyManager != null) {
						phoneType = telephonyManager.getPhoneType();
						return phoneType;
					}
				}
			} catch (Throwable e) {
				logWarn("getPhoneType", e);
			}
			return phoneType;
		} else {
			return phoneType;
		}
	}

	/**
	 * get rom version
	 * 
	 * @return
	 */
	public static int getPhoneVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Cached MAC from WifiManager; an empty string counts as not cached, so failed lookups are
	 * retried.
	 */
	private static String deviceMacAddr;

	/**
	 * get macaddr for api lower than 23
	 * 
	 * @param Context
	 *            context
	 * @return
	 */
	public static String getWifiManagerMacAddress(Context context) {
		if (!TextUtils.isEmpty(deviceMacAddr)) {
			return deviceMacAddr;
		}
		if (context == null)
			return "";
		try {
			if (checkPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager == null)
					return "";
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo == null)
					return "";
				// A null result is stored as empty, so the next call will query again.
				deviceMacAddr = wifiInfo.getMacAddress();
				if (deviceMacAddr == null) {
					deviceMacAddr = "";
				}
			} else {
				return "";
			}

		} catch (Throwable e) {
			logInfo("Could not get permission of " + "android.permission.ACCESS_WIFI_STATE");
			return "";
		}

		return deviceMacAddr;
	}

	public static boolean hasMarshmallow() {
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			return true;
		}
		return false;

	}

	public static String getMacAddress(Context context) {
		// From API 23 reads the hardware address of the wifi interface through NetworkInterface;
		// older releases go through WifiManager and its cache.
		if (hasMarshmallow()) {// 23
			String str = "";
			String macSerial = "";
			String wlanName = getWlanName();
			try {
				// If no interface has this name, NIC is null and the NullPointerException falls
				// into the catch, which returns an empty string.
				NetworkInterface NIC = NetworkInterface.getByName(wlanName);
				byte[] bytes = NIC.getHardwareAddress();
				StringBuffer stringbuffer = new StringBuffer();
				int len = bytes.length;
				for (int i = 0; i < len; i++) {
					String strHex = Integer.toHexString(bytes[i] & 0xFF);
					// Pads single hex digits: 0 + strHex concatenates to a string, so byte 0x0A
					// gives "0a"; bytes {0x02, 0xAB} end as "02:AB" after the upper-casing below.
					stringbuffer.append(strHex.length() == 1 ? 0 + strHex : strHex);

					if (i != len - 1)
						stringbuffer.append(":");
				}
				str = stringbuffer.toString();
				macSerial = str.toUpperCase();
				return macSerial;
			} catch (Throwable e) {
				return macSerial;
			}

		} else {
			return getWifiManagerMacAddress(context);
		}
	}

	/**
	 * Reflected SystemProperties.get(String, String), looked up once and reused across calls.
	 */
	private static Method getWlanMethod;

	/**
	 * Reads the wifi.interface system property with wlan0 as the default; any reflection failure
	 * keeps wlan0.
	 */
	private static String getWlanName() {
		String name = "wlan0";
		try {
			if (getWlanMethod == null) {
				Class<?> spClz = Class.forName("android.os.SystemProperties");
				getWlanMethod = spClz.getMethod("get", String.class, String.class);
			}
			name = (String) getWlanMethod.invoke(null, "wifi.interface", "wlan0");
		} catch (Throwable e) {
		}
		return name;
	}

	/**
	 * 
	 * @param mid
	 * @return
	 */
	public static boolean isStringValid(String mid) {
		// Whitespace-only strings count as invalid, which is why jsonPut skips them.
		if (mid == null || mid.trim().length() == 0) {
			return false;
		}
		return true;
	}


	/**
	 * is mid valid or not
	 * 
	 * @param mid
	 * @return
	 */
	public static boolean isMidValid(String mid, int type, boolean isLocal) {
		// A valid id has a 36-character layout where the characters at indexes 8, 13, 18 and 23
		// hold a four-character checksum. The other 32 characters are rebuilt with dashes into the
		// 8-4-4-4-12 form and must yield that checksum through CRC16.getCRC16Key; characters past
		// index 35 are ignored.
		if (mid != null && mid.trim().length() >= 36) {
			StringBuffer mid1 = new StringBuffer();
			mid1.append(mid.substring(0, 8)).append("-").append(mid.substring(9, 13)).append("-")
					.append(mid.substring(14, 18)).append("-").append(mid.substring(19, 23)).append("-")
					.append(mid.substring(24, 36));
			String uuid = mid1.toString();
			mid1.delete(0, mid1.length());
			// Collects the four checksum characters, one from each position where the rebuilt
			// string has a dash.
			mid1.append(mid.substring(8, 9)).append(mid.substring(13, 14)).append(mid.substring(18, 19))
					.append(mid.substring(23, 24));
			String uid = mid1.toString();
			mid1.delete(0, mid1.length());
			if (uid.equals(CRC16.getCRC16Key(uuid))) {
				return true;
			}
		}
		// Every rejection, whether null, too short or a checksum mismatch, is reported through
		// logErr; the message says whether the id came from local storage or the network and which
		// id type failed.
		OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL_CRC16, (isLocal ? "本地" : "网络")
				+ (type == OmgIdEntity.TAG_TYPE_OMGID ? "OMGID CRC16异常" : "OMGBIZID CRC16异常") + "  id=" + mid));
		return false;

	}

	/**
	 * 
	 * @param mid1
	 * @param mid2
	 * @return
	 */
	public static OmgIdEntity.OmgIdItem getNewerOmgIdItem(OmgIdEntity.OmgIdItem mid1, OmgIdEntity.OmgIdItem mid2) {
		// When both are present the one that compairTo ranks equal or higher wins, so ties keep
		// mid1; otherwise whichever is non-null is returned.
		if (mid1 != null && mid2 != null) {
			return mid1.compairTo(mid2) >= 0 ? mid1 : mid2;
		}

		if (mid1 != null) {
			return mid1;
		}

		if (mid2 != null) {
			return mid2;
		}
		return null;
	}

	/**
	 * Two nulls count as equal and one null never does; otherwise equality follows compairTo
	 * returning 0.
	 */
	public static boolean equal(OmgIdEntity.OmgIdItem mid1, OmgIdEntity.OmgIdItem mid2) {
		if (mid1 != null && mid2 != null)
			return (mid1.compairTo(mid2) == 0);

		if (mid1 == null && mid2 == null)
			return true;

		return false;
	}

	/**
	 * 
	 * @param context
	 * @param perm
	 *            AndroidManifest.xml
	 * @return
	 */
	public static boolean checkPermission(Context context, String perm) {
		// Checks the permission against this app's own package; any exception, such as from a null
		// context, is logged as an illegal-argument error and treated as not granted.
		boolean ret = false;
		try {
			PackageManager pm = context.getPackageManager();
			if (pm.checkPermission(perm, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				ret = true;
			} else {
				ret = false;
			}
		} catch (Throwable ex) {
			logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL, ex.getMessage()));
			ret = false;
		}
		return ret;
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiNet(Context context) {
		try {
			ConnectivityManager localConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
			// Matches the type name case-insensitively against WIFI; no active network or any
			// exception gives false.
			if (localNetworkInfo != null && localNetworkInfo.getTypeName() != null
					&& localNetworkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * json
	 * 
	 * @param jsonBuffer
	 * @param propertyName
	 * @param item
	 * @throws JSONException
	 */
	public static void jsonPut(JSONObject jsonBuffer, String propertyName, String item) throws JSONException {
		// Null, empty or blank values are left out of the JSON rather than written as empty
		// strings.
		if (isStringValid(item))
			jsonBuffer.put(propertyName, item);
	}

	public static void jsonPutLong(JSONObject jsonBuffer, String propertyName, long item) throws JSONException {
		jsonBuffer.put(propertyName, item);
	}

	public static void jsonPutInt(JSONObject jsonBuffer, String propertyName, int item) throws JSONException {
		jsonBuffer.put(propertyName, item);
	}

	/**
	 * decode
	 * 
	 * @param encodeData
	 * @return
	 */
	public static String decode(String encodeData) {
		if (encodeData == null)
			return null;

		// Before API 8 android.util.Base64 is not available, so the input passes through
		// unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			return encodeData;

		try {
			byte[] in = encodeData.getBytes("utf-8");
			// Reverses encode: Base64-decode first, then HRC4.decrypt. Any failure, including
			// input that is not Base64, returns the input unchanged, so callers can't tell
			// undecoded text from decoded text.
			byte[] out = Base64.decode(in, Base64.DEFAULT);

			out = HRC4.decrypt(out);

			String str = new String(out, "utf-8");
			// Strips tabs and line breaks from the decrypted text, as encode does for its output.
			return str.trim().replace("\t", "").replace("\n", "").replace("\r", "");
		} catch (Throwable ex) {
			return encodeData;
		}
	}

	/**
	 * encode
	 * 
	 * @return
	 */
	public static String encode(String decodeData) {
		if (decodeData == null)
			return null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			return decodeData;

		try {

			// Encrypts the UTF-8 bytes with HRC4, then Base64-encodes them; on failure the plain
			// input is returned.
			byte[] result = HRC4.encrypt(decodeData.getBytes("utf-8"));

			byte[] out = Base64.encode(result, Base64.DEFAULT);
			String str = new String(out, "utf-8");
			// Base64.DEFAULT wraps its output with line breaks, so they are removed to give a
			// single-line string.
			return str.trim().replace("\t", "").replace("\n", "").replace("\r", "");
		} catch (Throwable ex) {
			return decodeData;
		}
	}

	/**
	 * encode for http
	 * 
	 * @return
	 */
	public static byte[] httpDataEncode(String decodeData) {
		// Unlike encode, there is no Base64 step: the bytes come straight from HRC4.httpEncrypt.
		// Every failure or old API level yields null rather than the input.
		if (decodeData == null)
			return null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			return null;

		try {

			byte[] result = HRC4.httpEncrypt(decodeData.getBytes("utf-8"));
			return result;
		} catch (Throwable ex) {
			return null;
		}
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		// Not cached, unlike the other telephony getters; returns empty when the permission is
		// missing, the id is null or the call throws.
		String imei = "";
		try {

			if (!checkPermission(context, "android.permission.READ_PHONE_STATE")) {
				logInfo("Could not get permission of " + "android.permission.READ_PHONE_STATE");
				return "";
			}

			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			if (imei == null)
				return "";

			return imei;
		} catch (Throwable ex) {
			logWarn("getImei", ex);
		}
		return "";
	}

	/**
	 * Cached subscriber id; empty means not yet read, so a null result is retried on the next
	 * call.
	 */
	private static String deviceIMSI = "";

	public static String getDeviceIMSI(Context context) {
		if (!TextUtils.isEmpty(deviceIMSI)) {
			return deviceIMSI;
		}
		if (context == null)
			return "";
		try {
			if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager == null)
					return "";
				deviceIMSI = telephonyManager.getSubscriberId();
				if (deviceIMSI == null) {
					deviceIMSI = "";
				}
			} else {
				logInfo("Could not get permission of " + "android.permission.READ_PHONE_STATE");
				return "";
			}
		} catch (Throwable e) {
			logWarn("getDeviceIMSI", e);
			return "";
		}
		return deviceIMSI;
	}

	/**
	 * Same caching rule as deviceIMSI: only a non-empty value short-circuits later calls.
	 */
	private static String simNumber;

	public static String getSimNumber(Context context) {
		if (!TextUtils.isEmpty(simNumber)) {
			return simNumber;
		}
		if (context == null)
			return "";
		try {
			if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager == null)
					return "";
				simNumber = telephonyManager.getSimSerialNumber();
				if (simNumber == null) {
					simNumber = "";
				}
			} else {
				logInfo("Could not get permission of " + "android.permission.READ_PHONE_STATE");
				return "";
			}
		} catch (Throwable e) {
			logWarn("getSimNumber", e);
			return "";
		}
		return simNumber;
	}

	private static String phoneNumber;

	public static String getPhoneNumber(Context context) {
		if (!TextUtils.isEmpty(phoneNumber)) {
			return phoneNumber;
		}
		if (context == null)
			return "";
		try {
			if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager == null)
					return "";
				phoneNumber = telephonyManager.getLine1Number();
				if (phoneNumber == null) {
					phoneNumber = "";
				}
			} else {
				logInfo("Could not get permission of " + "android.permission.READ_PHONE_STATE");
				return "";
			}
		} catch (Throwable e) {
			logWarn("getPhoneNumber", e);
			return "";
		}
		return phoneNumber;
	}

	/**
	 * Renders OMGIDSdk.mProperties as {key:value,...} without JSON quoting; entries a=1 and b=2
	 * give {a:1,b:2} in the map's iteration order. A null or empty map yields an empty string,
	 * detected by the absence of any comma.
	 */
	public static String getUserProperties() {
		StringBuffer strBuffer = new StringBuffer();
		if (OMGIDSdk.mProperties != null) {
			strBuffer.append("{");
			Iterator<Map.Entry<Object, Object>> itr = OMGIDSdk.mProperties.entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry<Object, Object> e = itr.next();
				strBuffer.append(e.getKey()).append(":").append(e.getValue()).append(",");
			}
			String mString = strBuffer.toString();
			if (mString.contains(",")) {
				// Drops the trailing comma before closing the brace.
				mString = strBuffer.substring(0, strBuffer.length() - 1) + "}";
				return mString;
			}

		}
		return "";
	}

	/**
	 * Cached pixel sizes; 0 means not yet read, so a failed read is retried on the next call.
	 */
	private static int mScreenWidth;
	private static int mScreenHeight;

	/**
	 * @param Ctx
	 * @return
	 */
	public static int getScreenWidth(Context ctx) {
		if (ctx == null)
			return 0;
		if (mScreenWidth != 0)
			return mScreenWidth;
		try {
			mScreenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		} catch (Throwable e) {
			mScreenWidth = 0;
		}
		return mScreenWidth;
	}

	/**
	 * @param Ctx
	 * @return
	 */
	public static int getScreenHeight(Context ctx) {
		if (ctx == null)
			return 0;
		if (mScreenHeight != 0)
			return mScreenHeight;
		try {
			mScreenHeight = ctx.getResources().getDisplayMetrics().heightPixels;

		} catch (Throwable e) {
			mScreenHeight = 0;
		}
		return mScreenHeight;
	}

	public static String getPhoneResolution(Context ctx) {
		if (ctx == null)
			return "";
		// Formats as width*height, such as 1080*1920; either side may be 0 if it could not be
		// read.
		return getScreenWidth(ctx) + "*" + getScreenHeight(ctx);
	}

	/**
	 * Decimal megabyte divisor used by the storage helpers, so 4,096,000,000 bytes report as 4096.
	 */
	private static final int MBSize = 1000000;

	/**
	 * @param Context
	 *            ctx
	 * @return
	 */
	public static String getWifiMacAddress(Context context) {
		// Uncached counterpart of getWifiManagerMacAddress; may return null when WifiInfo reports
		// no address.
		if (checkPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager == null)
					return "";
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				return wifiInfo.getMacAddress();
			} catch (Exception e) {
				logInfo("get wifi address error" + e);
				return "";
			}
		} else {
			logInfo("Could not get permission of " + "android.permission.ACCESS_WIFI_STATE");
			return "";
		}
	}

	/**
	 * Returns null when the permission is missing or WifiManager is unavailable; the SSID and
	 * BSSID getters below treat null as no connection info.
	 */
	public static WifiInfo getWifiInfo(Context inContext) {
		if (checkPermission(inContext, "android.permission.ACCESS_WIFI_STATE")) {
			Context context = inContext.getApplicationContext();
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				return wifiInfo;
			}
		}
		return null;
	}

	/***
	 * get the BSSID of wifi user coneced with
	 * 
	 * @param inContext
	 * @return
	 */
	public static String getWiFiBBSID(Context inContext) {
		try {
			WifiInfo wifiInfo = getWifiInfo(inContext);
			if (wifiInfo == null)
				return null;
			return wifiInfo.getBSSID();

		} catch (Throwable ex) {
			logWarn("getWiFiBBSID", ex);
			return null;
		}
	}

	/***
	 * get the SSID of wifi user coneced with
	 * 
	 * @param inContext
	 * @return
	 */
	public static String getWiFiSSID(Context inContext) {
		try {
			WifiInfo wifiInfo = getWifiInfo(inContext);
			if (wifiInfo == null)
				return null;
			return wifiInfo.getSSID();

		} catch (Throwable ex) {
			logWarn("getWiFiSSID", ex);
		}
		return null;
	}

	/**
	 * get top N near wifi accesspoint
	 * 
	 * @param context
	 * @param N
	 * @return
	 */
	public static JSONArray getWifiTopN(Context context, int N) {
		try {
			// Requires both INTERNET and ACCESS_NETWORK_STATE; if either is missing it returns
			// null.
			if (!checkPermission(context, "android.permission.INTERNET")) {
				logInfo("can not get the permisson of " + "android.permission.INTERNET");
				return null;
			} else {
				if (!checkPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
					logInfo("can not get the permisson of " + "android.permission.INTERNET");
					return null;
				}
			}

			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				// Uses the last scan results held by WifiManager and does not start a scan; a null
				// or empty list returns null rather than an empty array.
				List<ScanResult> rlts = wifiManager.getScanResults();
				if (rlts != null && rlts.size() > 0) {

					// sort according to level, higher one should be ahead of
					// lower one

					Collections.sort(rlts, new Comparator<ScanResult>() {
						@Override
						public int compare(ScanResult lhs, ScanResult rhs) {
							// Levels are dBm values, normally negative, so sorting by ascending
							// absolute value puts stronger signals first: -40 comes before -70.
							int left = Math.abs(lhs.level);
							int right = Math.abs(rhs.level);
							if (left > right) {
								return 1;
							} else if (left == right)
								return 0;
							else
								return -1;
						}
					});

					JSONArray array = new JSONArray();
					// Takes at most N entries, each as {bs: BSSID, ss: SSID}; N of 0 or less gives
					// an empty array.
					for (int i = 0; i < rlts.size() && i < N; ++i) {
						ScanResult s = rlts.get(i);
						JSONObject obj = new JSONObject();
						obj.put("bs", s.BSSID);
						obj.put("ss", s.SSID);
						array.put(obj);
					}

					return array;
				} else {
					return null;
				}

			} else {
				return null;
			}

		} catch (Throwable ex) {
			logWarn("getWifiTopN", ex);
			return null;
		}

	}

	/**
	 * get sd free memory size and total memory size
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getExternalStorageInfo(Context ctx) {

		try {
			// Requires WRITE_EXTERNAL_STORAGE and a mounted card; reports available/total in
			// decimal megabytes, such as 2048/4096, or null otherwise.
			if (checkPermission(ctx, "android.permission.WRITE_EXTERNAL_STORAGE")) {
				String sts = Environment.getExternalStorageState();
				if (sts != null && sts.equals(Environment.MEDIA_MOUNTED)) {
					String sdcard = Environment.getExternalStorageDirectory().getPath();
					if (sdcard != null) {
						StatFs statFs = new StatFs(sdcard);

						long numBlocks = statFs.getBlockCount();
						// numBlocks is a long, so the product is computed in 64 bits and large
						// cards don't overflow int; 1,000,000 blocks of 4096 bytes give 4096.
						long totalSize = numBlocks * statFs.getBlockSize() / MBSize;

						long availableBlocks = statFs.getAvailableBlocks();
						long availableSize = availableBlocks * statFs.getBlockSize() / MBSize;

						String capability = String.valueOf(availableSize) + "/" + String.valueOf(totalSize);
						return capability;
					} else {
						return null;
					}

				} else {
					return null;
				}
			} else {
				logInfo("can not get the permission of " + "android.permission.WRITE_EXTERNAL_STORAGE");
				return null;
			}

		} catch (Throwable e) {
			return null;
		}

	}

	/**
	 * get rom free space and total space
	 * 
	 * @return
	 */
	public static String getRomMemroy() {
		// Same available/total format for the data partition, but a failure returns an empty
		// string instead of null.
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();

			long totalBlocks = stat.getBlockCount();
			long totalRom = (totalBlocks * blockSize) / MBSize;

			long availableBlocks = stat.getAvailableBlocks();
			long availableRom = (availableBlocks * blockSize) / MBSize;

			String capability = String.valueOf(availableRom) + "/" + String.valueOf(totalRom);
			return capability;
		} catch (Throwable e) {
			logWarn("getRomMemroy", e);
			return "";
		}

	}

	/**
	 * get running mem
	 * 
	 * @param context
	 * @return
	 */
	public static long getAvailMemory(Context context) {

		// Has no permission check or exception handling, so a null context throws; returns
		// available system RAM in bytes, not megabytes.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	/***
	 * get the linked way
	 * 
	 * @param context
	 * @return
	 */
	public static String getLinkedWay(Context context) {
		String way = null;
		try {
			if (!checkPermission(context, "android.permission.INTERNET")) {
				logInfo("can not get the permission of " + "android.permission.ACCESS_WIFI_STATE");
				return null;
			} else {
				if (!checkPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
					logInfo("can not get the permission of " + "android.permission.ACCESS_WIFI_STATE");
					return null;
				}
			}

			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
			// Only a connected active network is described; otherwise the result is null.
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				String networkName = activeNetworkInfo.getTypeName();
				String extraInfo = activeNetworkInfo.getExtraInfo();
				if (networkName != null) {
					// WIFI maps to the literal WIFI; mobile and other types prefer the network's
					// extra info and fall back to MOBILE or the type name.
					if (networkName.equalsIgnoreCase("WIFI")) {
						way = "WIFI";
					} else if (networkName.equalsIgnoreCase("MOBILE")) {
						if (extraInfo != null) {
							way = extraInfo;
						} else {
							way = "MOBILE";
						}
					} else {
						if (extraInfo != null) {
							way = extraInfo;
						} else {
							way = networkName;
						}
					}
				}
			} else {
				return null;
			}
		} catch (Throwable ex) {
			// After logging, an exception leaves way as it was, which is null unless it was
			// already set.
			logWarn("getLinkedWay", ex);
		}

		return way;
	}

	/***
	 * query cpuinfo and return number
	 * 
	 * @return
	 */
	public static String getCpuInfo() {
		// Builds {"n": cores, "na": model name}; if /proc/cpuinfo is missing the result is {}, and
		// a read failure keeps only what was put before it.
		JSONObject json = new JSONObject();
		File cpuinfoFile = new File("/proc/cpuinfo");
		String aLine;
		if (cpuinfoFile.exists()) {
			try {
				int coreNum = 0; // one item contains one core
				BufferedReader br = new BufferedReader(new FileReader(cpuinfoFile));
				String cpuaName = null;
				while ((aLine = br.readLine()) != null) {
					// Each model name line is counted as one core; the name comes from the first
					// such line with a non-blank value after the colon.
					if (aLine.startsWith("model name")) {
						coreNum += 1;
						if (cpuaName == null || cpuaName.length() == 0) {
							String[] mds = aLine.split(":");
							// Requires exactly one colon, so a name containing a colon splits into
							// more than two parts; that line is still counted as a core but not
							// used for the name.
							if (mds.length == 2 && mds[1].trim().length() > 0) {
								// Removes the single space that usually follows the colon.
								cpuaName = mds[1].replaceFirst(" ", "");
							}
						}
					}
				}

				if (br != null) {
					br.close();
					br = null;
				}

				json.put("n", coreNum);
				if (cpuaName != null && cpuaName.length() > 0) {
					json.put("na", cpuaName);
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return json.toString();
	}

	/**
	 * Cached language code of the current configuration locale; empty means not cached.
	 */
	private static String language;

	public static String getPhoneLanguage(Context context) {
		if (!TextUtils.isEmpty(language)) {
			return language;
		}
		if (context != null) {
			language = context.getResources().getConfiguration().locale.getLanguage();
			if (language == null) {
				language = "";
			}
			return language;
		} else {
			return "";
		}
	}

	private static String gmt;

	public static String getPhoneGMT(Context context) {
		if (!TextUtils.isEmpty(gmt)) {
			return gmt;
		}
		// Long display name of the default time zone, cached after the first non-empty read, so
		// later zone changes are not reflected.
		gmt = TimeZone.getDefault().getDisplayName();
		if (gmt == null) {
			gmt = "";
		}
		return gmt;
	}

	/**
	 * 
	 * @param mid1
	 * @param mid2
	 * @return
	 */
	public static OmgIdEntity.OmgIdItem getNewerMidEntity(OmgIdEntity.OmgIdItem mid1, OmgIdEntity.OmgIdItem mid2) {
		// Same selection rule as getNewerOmgIdItem: ties keep mid1, and a single non-null argument
		// is returned as is.
		if (mid1 != null && mid2 != null) {
			return mid1.compairTo(mid2) >= 0 ? mid1 : mid2;
		}

		if (mid1 != null) {
			return mid1;
		}

		if (mid2 != null) {
			return mid2;
		}
		return null;
	}

	/**
	 * checks the locally stored id, rewrites or clears storage when it is
	 * inconsistent and returns a status code describing the case found
	 * @return
	 */
	public static int checkLocalConsistency(Context mContext, int type) {
		int returnCode = 0;
		boolean needWrite = false;

		// Reads the same id type from both storage kinds; either read may be null.
		OmgIdEntity.OmgIdItem settingMid = UnifiedStorage.getInstance(mContext).readMidEntity(type,
				StorageInterface.TYPE_STOREAGE_SETTING);
		OmgIdEntity.OmgIdItem sharedPerferencesMid = UnifiedStorage.getInstance(mContext).readMidEntity(type,
				StorageInterface.TYPE_STOREAGE_PERFERENCE);

		// A preference copy that passes the CRC16 check takes priority: 7 (setting missing), 4
		// (setting invalid) and 1 (ids differ) all write it back through writeMidEntity, and 0
		// means both copies agree.
		if (sharedPerferencesMid != null) {
			// isMidValid logs an error itself when the check fails, so a bad preference copy is
			// always reported.
			if (OmgHelper.isMidValid(sharedPerferencesMid.getId(), type, true)) {
				if (settingMid == null) {
					returnCode = 7;
					needWrite = true;

				} else if (!settingMid.isMidValid()) {
					returnCode = 4;
					needWrite = true;

				} else if (settingMid.isMidValid()) {
					if (!sharedPerferencesMid.id.equals(settingMid.id)) {
						returnCode = 1;
						needWrite = true;
					}
				}
				if (needWrite) {
					UnifiedStorage.getInstance(mContext).writeMidEntity(sharedPerferencesMid);
				}

			} else {
				// The preference copy is present but fails the check. Code 8 leaves storage alone
				// when there is no setting copy, 5 clears storage when the setting copy is invalid
				// too, and 2 writes the valid setting copy.
				if (settingMid == null) {
					returnCode = 8;

				} else if (!settingMid.isMidValid()) {
					returnCode = 5;
					UnifiedStorage.getInstance(mContext).clear();
					OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL_OMG_VERIFY, type == OmgIdEntity.TAG_TYPE_OMGID ? "OMGID校验失败" : "业务ID校验失败"));

				} else if (settingMid.isMidValid()) {
					returnCode = 2;
					needWrite = true;

				}
				if (needWrite) {
					UnifiedStorage.getInstance(mContext).writeMidEntity(settingMid);
				}
			}

		} else {
			// No preference copy. Code 9 when neither copy exists, 6 clears storage when the
			// setting copy is invalid, and 3 writes the valid setting copy.
			if (settingMid == null) {
				returnCode = 9;

			} else if (!settingMid.isMidValid()) {
				returnCode = 6;
				UnifiedStorage.getInstance(mContext).clear();
				OmgHelper.logErr(new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL_OMG_VERIFY, type == OmgIdEntity.TAG_TYPE_OMGID ? "OMGID校验失败" : "业务ID校验失败"));

			} else if (settingMid.isMidValid()) {
				returnCode = 3;
				needWrite = true;

			}
			if (needWrite) {
				UnifiedStorage.getInstance(mContext).writeMidEntity(settingMid);
			}
		}
		return returnCode;
	}

	private static String deviceID; // 存储设备唯一ID(ANDROID_ID)

	public static String getDeviceID(Context applicationContext) {
		if (!TextUtils.isEmpty(deviceID)) {
			return deviceID;
		}
		if (applicationContext == null)
			return "";
		try {
			// Reads ANDROID_ID through Settings.System using the Secure key name; a null result or
			// a failure stores an empty string, which the guard treats as not cached.
			deviceID = Settings.System.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (deviceID == null) {
				deviceID = "";
			}
		} catch (Throwable e) {
			deviceID = "";
		}
		return deviceID;
	}

	/**
	 * 解析返回的数据成字符串
	 * 
	 * @param urlConn
	 *            连接句柄
	 * @param charset
	 *            字符编码
	 * @return 返回文本正文
	 * @throws IllegalParamException
	 */
	public static String getContentFromHttpConnection(HttpURLConnection urlConn, String charset) {

		InputStream in = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		BufferedReader br = null;

		try {
			if (urlConn == null) {
				return "";
			}

			String result = null;
			String encode = null;
			// Wraps the stream in GZIPInputStream only when Content-Encoding is gzip, compared
			// case-insensitively; any other encoding is read raw.
			if (urlConn.getContentEncoding() != null) {
				encode = urlConn.getContentEncoding();
			}
			if (encode != null && "gzip".equalsIgnoreCase(encode)) {
				in = new GZIPInputStream(urlConn.getInputStream());
			}
			if (in == null) {
				in = urlConn.getInputStream();
			}

			if (in != null) {
				int bytesRead = 0;
				byte[] buffer = new byte[2048];

				// Reads the entire body into memory in 2048-byte chunks before decoding it with
				// the given charset.
				while ((bytesRead = in.read(buffer)) != -1) {
					os.write(buffer, 0, bytesRead);
				}

				os.flush();
				result = new String(os.toByteArray(), charset);
			}

			return result;
		} catch (Exception e) {
			// Any failure, including an unsupported charset or a network error, becomes an
			// IllegalParamException, which is unchecked since the method declares no throws
			// clause.
			throw new IllegalParamException(ExceptionErrorCode.CODE_ARG_ILLEGAL_NETWORK, e.getMessage());
		} finally {

			// Runs on both success and failure; close errors are only logged, so they never
			// replace the result or the thrown exception.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					OmgHelper.logInfo(e.toString());
				}
				in = null;
			}

			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					OmgHelper.logInfo(e.toString());
				}
				os = null;
			}

			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					OmgHelper.logInfo(e.toString());
				}
				in = null;
			}
		}
	}

	/**
	 * Closing the GZIPOutputStream writes the gzip trailer, so baos is read only after the close;
	 * a write failure still returns whatever bytes were produced.
	 */
	public static byte[] gzip(byte[] data) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream gzos = null;

		try {
			gzos = new GZIPOutputStream(baos);
			gzos.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (gzos != null)
				try {
					gzos.close();
				} catch (IOException ignore) {
					ignore.printStackTrace();
				}

		}
		return baos.toByteArray();
	}

	/**
	 * 判断网络是否可用
	 * 
	 * 
	 * @param context
	 * @return boolean
	 * 
	 */
	public static boolean isNetworkValide(Context context) {
		ConnectivityManager connManager = null;
		try {
			boolean valide = false;
			// get active network info
			NetworkInfo info = null;
			connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connManager != null) {
				info = connManager.getActiveNetworkInfo();
			}

			// Needs an active network that reports itself available; a missing service gives
			// false, and an exception such as from a null context is printed and also gives false.
			if (info != null && info.isAvailable()) {
				valide = true;
			}
			return valide;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
