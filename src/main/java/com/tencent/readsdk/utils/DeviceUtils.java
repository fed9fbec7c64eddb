/*
 * Collects device, app, screen, memory and SIM details for the SDK, reading everything through the
 * context held by SdkContext. Most getters fill a static field on first use and return it
 * afterwards, and only some of them are synchronized. getDeviceId chains several sources (stored
 * preference, telephony, Android ID, a generated value) and saves the result through
 * ConfigPreferences. getSubscriberId and getSubscriberIdFallback fill the two fields that
 * hasSimChanged compares. The two display-metrics getters share one cache that is rebuilt when the
 * display orientation changes.
 */
package com.tencent.readsdk.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.readsdk.shareprefrence.ConfigPreferences;
import com.tencent.readsdk.system.SdkContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * The Class DeviceUtils.
 * 
 */
public class DeviceUtils {
	private static String sdkVersion = null;
	private static String deviceId = null;
	private static String macAddress = null;
	private static String simOperator = null;
	private static String networkType = null;
	private static String packageName = null;
	private static int versionCode = 0;
	private static String versionName = null;
	private static int screenShortSide = 0;
	private static int screenLongSide = 0;

	private static int cachedFlag = -1;
	private static Display display = null;

	/**
	 * The default display of the SDK context's window service is looked up once and reused; this
	 * is not synchronized, so two threads may both look it up on first use.
	 */
	public static Display getDisplay() {
		if (display == null) {
			display = ((WindowManager) (SdkContext.getInstance().getContext()
					.getSystemService(Context.WINDOW_SERVICE)))
					.getDefaultDisplay();
		}
		return display;
	}

	/**
	 * Gets the SDK version.

	 */
	public static synchronized String getSdkVersion() {
		// Once the field is non-empty it is returned; otherwise it is set to the fixed string
		// "14", so every call yields that value.
		if (!TextUtils.isEmpty(sdkVersion)) {
			return sdkVersion;
		}

		sdkVersion = "14";
		return sdkVersion;
	}

	/**
	 * Cached emulator check: 0 means not yet checked, -1 emulator, 1 real device.
	 */
	private static int emulatorState = 0;

	/**
	 * Checks for emulator.

	 */
	public static synchronized boolean isEmulator() {
		if (emulatorState != 0) {
			return emulatorState == -1;
		}
		// A null model becomes an empty string so the contains checks below cannot throw.
		String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase();
		boolean rc = false;
		rc = Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| model.contains("google_sdk") || model.contains("emulator")
				|| model.contains("android sdk built for x86")
				|| model.contains("bignox") || model.contains("noxw")
				|| model.contains("microvirt")
				|| Build.MANUFACTURER.contains("Genymotion");
		// The brand, device and product checks run only when none of the fingerprint, model or
		// manufacturer markers matched.
		if (!rc) {
			rc = rc
					|| (Build.BRAND.startsWith("generic") && Build.DEVICE
							.startsWith("generic"))
					|| "google_sdk".equals(Build.PRODUCT);
		}
		emulatorState = rc ? -1 : 1;
		return rc;

	}

	private static String androidIdValue;

	/**
	 * Treats null, an empty string or the fixed fifteen-zero string as no usable identifier;
	 * getDeviceId applies it after each source.
	 */
	private static boolean isInvalidId(String value) {
		return (value == null || value.equals("") || value
				.equals("000000000000000"));
	}

	public static int flagNone = 0;
	public static int flagBit0 = 1;
	public static int flagBit4 = 16;
	public static int flagBit5 = 32;
	public static int flagBit6 = 64;
	public static int flagBit7 = 128;

	public static String unknownValue = "N/A";
	public static String placeholder = "";
	public static String defaultText = "";
	public static int defaultCode = 0;
    private static int cachedSwitch = -1;
	
	public static synchronized String getDeviceId() {
		// A usable value from ConfigPreferences is returned as is; only when it is invalid does
		// the chain below run, and its outcome is written back with ConfigPreferences.setImei.
		if (deviceId == null) {
			Context context = SdkContext.getInstance()
					.getContext();
			deviceId = ConfigPreferences.getImei();
			if (isInvalidId(deviceId)) {
				boolean havePermission = true;
				// Telephony is skipped only when the device runs Android M or later and the host
				// app also targets M or later; a target of 0 (package not found) keeps the lookup
				// enabled.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& getTargetSdkVersion() >= Build.VERSION_CODES.M) {
					havePermission = false;
				}

				if (havePermission) {
					TelephonyManager tm = (TelephonyManager) SdkContext
							.getInstance().getContext()
							.getSystemService(Context.TELEPHONY_SERVICE);
					// Any exception here leaves the previous invalid value in place, so the next
					// fallback runs.
					try {
						deviceId = tm.getDeviceId();
					} catch (Exception e) {
					}
				}

				if (isInvalidId(deviceId)) {
					// The Android ID replaces the device ID only when it passes
					// isInvalidAndroidId, that is when it is at least 15 characters and not the
					// rejected constant.
					String androidId = readAndroidId(context);
					if (!isInvalidAndroidId(androidId)) {
						deviceId = androidId;
					}
				}

				if (isInvalidId(deviceId)) { 
					// Last resort: current milliseconds followed by a random number below 1000000,
					// e.g. millis 123456789 and random 42 give 12345678942; the random part has no
					// padding, so the length varies.
					Random rand = new Random();
					deviceId = System.currentTimeMillis() + ""
							+ rand.nextInt(1000000);

				}

				// The emulator prefix is added only to a newly derived ID, so a stored ID that
				// already has it is returned unchanged by later calls.
				if (isEmulator()) {
					deviceId = "sim_" + deviceId;
				}
				ConfigPreferences.setImei(deviceId);
			}
		}
		return deviceId;
	}

	/**
	 * A new DisplayMetrics is filled when none exists or the display orientation differs from the
	 * last one seen; otherwise the shared instance is returned, so changes a caller makes to it
	 * are seen by every other caller.
	 */
	public static DisplayMetrics getDisplayMetricsNoContext() {
		int currentOrientation = getDisplay().getOrientation();
		if (displayMetrics == null
				|| currentOrientation != lastOrientation) {
			lastOrientation = currentOrientation;
			displayMetrics = new DisplayMetrics();
			getDisplay().getMetrics(displayMetrics);
		}
		return displayMetrics;
	}

	private static int cachedWidth = -1;
	
	private static long cachedTime = 0l;

	private static long refreshInterval = 1 * 1000;

	/** The display metrics. */
	private static DisplayMetrics displayMetrics = null;
	/**
	 * Orientation recorded when displayMetrics was last filled; its initial 0 never matters
	 * because a null cache is rebuilt first.
	 */
	private static int lastOrientation;

	/**
	 * Compares the subscriber ID from the main telephony service with the first one found by the
	 * dual-SIM lookups; it reports a change only when both are non-empty and differ, so a single
	 * value or any failed lookup gives false.
	 */
	public static boolean hasSimChanged() {
		// getSubscriberId sets subscriberIdRaw only when its telephony call does not throw; an
		// empty string marks the lookup as done so it is not repeated.
		if (subscriberIdRaw == null) {
			getSubscriberId();
			if (subscriberIdRaw == null) {
				subscriberIdRaw = "";
			}
		}

		// getSubscriberId runs the fallback only for an empty raw ID, so it is looked up here when
		// still unset; a null result becomes an empty string so the lookup runs once.
		if (subscriberIdFallback == null) {
			subscriberIdFallback = getSubscriberIdFallback(SdkContext
					.getInstance().getContext());
			if (subscriberIdFallback == null) {
				subscriberIdFallback = "";
			}
		}

		if (!StringUtils.isEmpty(subscriberIdRaw)
				&& !StringUtils.isEmpty(subscriberIdFallback)) {
			if (!subscriberIdRaw.equals(subscriberIdFallback)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the mac address.

	 */
	public static synchronized String getMacAddress() {
		// The NULL_MAC value is handled like a missing address and triggers the wlan0 lookup.
		final String NULL_MAC = "02:00:00:00:00:00";
		if (macAddress == null) {
			// After this block the field is never null: an empty result or any exception,
			// including a missing Wi-Fi service, yields "mac unknown", which is cached as well.
			try {
				WifiManager wifiManager = (WifiManager) SdkContext
						.getInstance().getContext()
						.getSystemService(Context.WIFI_SERVICE);
				macAddress = wifiManager.getConnectionInfo().getMacAddress();
				if (macAddress == null || "".equals(macAddress)
						|| NULL_MAC.equals(macAddress)) {
					macAddress = readWlanMacAddress();
					if (TextUtils.isEmpty(macAddress)) {
						macAddress = "mac unknown";
					}
				}
			} catch (Exception e) {
				macAddress = "mac unknown";
			}
		}
		return macAddress;
	}

	/**
	 * Reads the hardware address of the wlan0 interface.
	 */
	public static String readWlanMacAddress() {
		// Only the interface named wlan0 (case-insensitive) is used; each byte is printed as two
		// uppercase hex digits plus a colon and the last colon removed, e.g. bytes 0x0A and 0xFF
		// give "0A:FF". A missing interface, null address or exception returns an empty string.
		try {
			String wlanName = "wlan0";
			for (NetworkInterface networkInterface : Collections
					.list(NetworkInterface.getNetworkInterfaces())) {
				if (!networkInterface.getName().equalsIgnoreCase(wlanName)) {
					continue;
				}
				byte[] hardwareAddress = networkInterface.getHardwareAddress();
				if (hardwareAddress == null) {
					return "";
				}
				StringBuilder builder = new StringBuilder();
				for (byte value : hardwareAddress) {
					builder.append(String.format("%02X:", Byte.valueOf(value)));
				}
				if (builder.length() > 0) {
					builder.deleteCharAt(builder.length() - 1);
				}
				return builder.toString();
			}
			return "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Gets the first non-loopback IPv4 or IPv6 address.
	 */
	public static String getIpAddress(boolean useIPv4) {
		// Interfaces and addresses are scanned in the order the system lists them and the first
		// non-loopback address of the requested family wins; the text is uppercased first, so
		// fe80::1%wlan0 comes back as FE80::1. No match or any exception returns an empty string.
		try {
			Iterator<NetworkInterface> interfaces = Collections.list(
					NetworkInterface.getNetworkInterfaces()).iterator();
			while (interfaces.hasNext()) {
				for (InetAddress address : Collections.list(interfaces.next()
						.getInetAddresses())) {
					if (!address.isLoopbackAddress()) {
						String hostAddress = address.getHostAddress()
								.toUpperCase();
						boolean isIPv4 = InetAddressUtils
								.isIPv4Address(hostAddress);
						if (useIPv4) {
							if (isIPv4) {
								return hostAddress;
							}
						} else if (!isIPv4) {
							// drop the IPv6 zone suffix
							int zoneIndex = hostAddress.indexOf('%');
							return zoneIndex < 0 ? hostAddress : hostAddress
									.substring(0, zoneIndex);
						}
					}
				}
			}
			return "";
		} catch (Exception e) {
			return "";
		}
	}

	private static String subscriberId = null;

	private static String subscriberIdRaw = null;
	private static String subscriberIdFallback = null;

	private static String deviceModel = null;

	public static int getVersionCode() {
		if (versionCode == 0) {
			initAppInfo();
		}
		return versionCode;
	}

	public static String getVersionName() {
		if (versionName == null) {
			initAppInfo();
		}
		return versionName;
	}

	public static String getPackageName() {
		if (packageName == null) {
			initAppInfo();
		}
		return packageName;
	}

	/**
	 * Sets all three fields together: the package name comes from the SDK context, while version
	 * code 100 and name "1.0.0" are fixed values. Once it has run, the zero and null checks in the
	 * three getters no longer trigger it.
	 */
	public static void initAppInfo() {
		packageName = SdkContext.getInstance().getContext().getPackageName();
		versionCode = 100;
		versionName = "1.0.0";
	}

	/**
	 * 获取手机屏幕短边.

	 */
	public static int getScreenShortSide() {
		initScreenSize();
		return screenShortSide;
	}

	/**
	 * 获取手机屏幕长边.

	 */
	public static int getScreenLongSide() {
		initScreenSize();
		return screenLongSide;
	}

	/**
	 * 初始化ScreenSize.

	 */
	private static void initScreenSize() {

		// Width and height are read on every call and ordered by size, so orientation does not
		// matter: a 1920x1080 landscape display gives short side 1080 and long side 1920.
		int width = getDisplay().getWidth();
		int height = getDisplay().getHeight();

		screenShortSide = Math.min(width, height);
		screenLongSide = Math.max(width, height);
	}

	/**
	 * Get display metrics.

	 * 
	 * @param context
	 *            the context
	 * @return display metrics
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		// Shares displayMetrics and lastOrientation with getDisplayMetricsNoContext, so a rotation
		// seen by either rebuilds the metrics for both.
		int currentOrientation = getDisplay().getOrientation();
		if (displayMetrics == null
				|| currentOrientation != lastOrientation) {
			lastOrientation = currentOrientation;
			displayMetrics = new DisplayMetrics();
			getDisplay().getMetrics(displayMetrics);
		}
		return displayMetrics;
	}

	/**
	 * Get density.

	 * 
	 * @return density
	 */
	public static float getDensity() {
		return getDisplayMetrics(SdkContext.getInstance().getContext()).density;
	}

	/**
	 * Dp to px.

	 * 
	 * @param dp
	 *            dp value
	 * @return px value
	 */
	public static int dpToPx(int dp) {
		// Adding 0.5 before the cast rounds positive results half up: 10 dp at density 2.75 is
		// 27.5, plus 0.5 gives 28 px.
		return (int) (dp * getDisplayMetrics(
				SdkContext.getInstance().getContext()).density + 0.5f);
	}

	/**
	 * Px to dp.

	 * 
	 * @param px
	 *            px value
	 * @return dp value
	 */
	public static int pxToDp(int px) {
		// Same rounding in reverse: 100 px at density 3 is 33.33, plus 0.5 truncates to 33 dp.
		return (int) (px / getDisplayMetrics(
				SdkContext.getInstance().getContext()).density + 0.5f);
	}

	/**
	 * Gets the device manufacturer.

	 */
	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * Gets the SDK version as an int.

	 */
	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Gets the target SDK version of the host application.
	 */
	public static int getTargetSdkVersion() {
		// Stays 0 when the package lookup fails, which getDeviceId treats as below M, so the
		// telephony lookup stays enabled.
		int targetSdkVersion = 0;
		try {
			targetSdkVersion = SdkContext.getInstance().getContext()
					.getPackageManager()
					.getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.log("TargetSDK", "Cant get targetSDKVersion!");
		}
		return targetSdkVersion;
	}

	public static synchronized String getModel() {
		if (deviceModel == null) {
			deviceModel = Build.MODEL;
			// Removes every colon, brace, bracket, space and quote character, e.g. a model "Mi [5]
			// X" becomes "Mi5X"; the cleaned value is cached.
			deviceModel = deviceModel.replaceAll("[:{} \\[\\]\"']*", "");
			if (deviceModel == null) {
				deviceModel = "";
			}
		}
		return deviceModel;
	}

	public static String getSubscriberId() {

		// Cached after the first lookup that does not throw, even when the result is empty.
		if (subscriberId != null) {
			return subscriberId;
		}

		Context context = SdkContext.getInstance().getContext();
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = tm.getSubscriberId();

		} catch (Exception e) {
			// Returns without touching the cache or subscriberIdRaw, so a later call or
			// hasSimChanged tries again.
			return "";
		}
		// The primary value is kept separately because subscriberId may be replaced below by a
		// dual-SIM value.
		subscriberIdRaw = subscriberId;

		// subscriberIdFallback is recorded only on this path; hasSimChanged reuses it instead of
		// repeating the lookup.
		if (StringUtils.isEmpty(subscriberId)) {
			subscriberId = getSubscriberIdFallback(context);
			subscriberIdFallback = subscriberId;
		}

		if (subscriberId == null) {
			subscriberId = "";
		}

		return subscriberId;
	}

	private static String getSubscriberIdFallback(Context context) {
		// Tries four dual-SIM sources in order and returns the first non-empty subscriber ID;
		// exceptions at each step are swallowed so the next one runs. When none yields a value,
		// null or an empty string comes back.
		String imsi = null;

		// Dual sim mode
		try {
			// Try telephony2 first
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService("phone2");
			// If no "phone2" service is returned, this call throws a NullPointerException that is
			// caught, moving on to the next source.
			imsi = telephonyManager.getSubscriberId();
			if (!StringUtils.isEmpty(imsi)) {
				return imsi;
			}

		} catch (Exception ex) {
			// no op
		}

		try {
			// Try getDualSubscriberId
			Object object = null;
			Object CPTelephonyManagerObj = null;

			// Class.forName throws rather than returning null when the class is absent, so a
			// missing vendor class ends this step through the catch.
			Class<?> c = Class
					.forName("com.yulong.android.telephony.CPTelephonyManager");
			if (null != c) {
				Constructor<?> con = c.getConstructor(Context.class);
				if (null != con) {
					CPTelephonyManagerObj = con.newInstance(context);
				}

				Method getDualSubscriberId = c.getDeclaredMethod(
						"getDualSubscriberId", int.class);
				if (null != getDualSubscriberId) {
					getDualSubscriberId.setAccessible(true);
					// Asks the vendor manager for slot 2; only String or Integer results are
					// turned into text.
					object = getDualSubscriberId.invoke(
							CPTelephonyManagerObj, 2);
					if (object instanceof String
							|| object instanceof Integer) {
						imsi = object.toString();
					}
				}
			}
			if (!StringUtils.isEmpty(imsi)) {
				return imsi;
			}

		} catch (Exception ex) {
			// no op
		}

		try {
			// Try getSubscriberGemini
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			Method getSubscriberIdGemini = TelephonyManager.class
					.getDeclaredMethod("getSubscriberIdGemini", int.class);
			// Slot 1 is passed to the hidden per-slot method; a non-String result makes the cast
			// throw and this step is skipped.
			Object object = getSubscriberIdGemini.invoke(telephonyManager,
					1);
			imsi = (String) object;
			if (!StringUtils.isEmpty(imsi)) {
				return imsi;
			}
		} catch (Exception ex) {
			// no op
		}

		try {
			// Try msimm mode
			Object object = null;
			Object MSimTelephonyManagerObj = null;

			Class<?> c = Class.forName("android.telephony.MSimTelephonyManager");
			if (null != c) {
				Constructor<?> con = c.getConstructor(Context.class);
				if (null != con) {
					MSimTelephonyManagerObj = con.newInstance(context);
				}

				Method getSubscriberId = c.getDeclaredMethod(
						"getSubscriberId", int.class);
				if (null != getSubscriberId) {
					// When this last call succeeds, its result becomes the return value even if it
					// is empty.
					object = getSubscriberId.invoke(
							MSimTelephonyManagerObj, 1);
					imsi = (String) object;
				}
			}

		} catch (Exception ex) {
			// no op
		}

		return imsi;
	}

	private static Boolean debuggable;

	public static boolean isDebuggable() {
		// The flag is read once and cached; if the lookup throws, false is cached too, so later
		// calls do not retry.
		try {
			if (debuggable == null) {
				ApplicationInfo applicationInfo = SdkContext.getInstance()
						.getContext()
						.getPackageManager()
						.getApplicationInfo(
								SdkContext.getInstance().getContext()
										.getPackageName(), 0);
				debuggable = (0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
			}
		} catch (Exception e) {
			debuggable = false;
		}
		return debuggable;
	}

	private static String channelId = null;

	public static String getChannelId() {
		String channelValue = null;
		if (channelId == null) {
			
			ChannelReader reader = ChannelReader.getInstance();
			channelValue = reader.readChannel(SdkContext
					.getInstance().getContext());
			// The channel text is split on '=' and the second piece kept, e.g. "channel=1001"
			// gives "1001" and "a=b=c" gives "b"; text without '=' or a null read leaves an empty
			// string, which is cached like any other result.
			if (channelValue != null && channelValue.length() > 0) {
				String subStr[] = channelValue.split("=");

				if (subStr.length >= 2) {
					channelId = subStr[1];
				}
			}
			if (channelId == null) {
				channelId = "";
			}
		}

		return channelId;
	}

	private static int memoryClass = -1;

	public static int getLargeMemoryClass() {

		// Not cached: ActivityManager is asked on every call, and getMemoryClass calls this only
		// for apps that declare largeHeap.
		final ActivityManager activityManager = (ActivityManager) SdkContext
				.getInstance().getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		return activityManager.getLargeMemoryClass();
	}

	/**
	 * Cached once positive. The large-heap class replaces the normal one only on Honeycomb or
	 * later and when the app declares largeHeap.
	 */
	@TargetApi(11)
	public static int getMemoryClass() {
		if (memoryClass > 0) {
			return memoryClass;
		}

		final ActivityManager activityManager = (ActivityManager) SdkContext
				.getInstance().getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		memoryClass = activityManager.getMemoryClass();
		if (ApiLevel.isHoneycombOrLater()) {
			boolean largeHeap = (SdkContext.getInstance().getContext()
					.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
			if (largeHeap) {
				memoryClass = getLargeMemoryClass();
			}
		}
		return memoryClass;
	}


	public static boolean isLargeMemory() {
		// The three size checks split the same cached value: above 256 is large, 128 to 256
		// inclusive medium, below 128 small, so e.g. 192 is medium and exactly one check holds.
		boolean ret = getMemoryClass() > 256;
		return ret;
	}

	public static boolean isMediumMemory() {
		return getMemoryClass() >= 128 && getMemoryClass() <= 256;
	}

	public static boolean isSmallMemory() {
		return getMemoryClass() < 128;
	}

	@SuppressLint("TrulyRandom")
	public static String getAndroidId(Context context) {
		// When the system Android ID fails isInvalidAndroidId, a random 64-bit number in hex
		// replaces it; the hex has no leading zeros, so it can be shorter than 16 digits, and it
		// lives only in this static field.
		if (TextUtils.isEmpty(androidIdValue)) {
			androidIdValue = readAndroidId(context);
			if (isInvalidAndroidId(androidIdValue)) {
				SecureRandom sr = new SecureRandom();
				androidIdValue = new BigInteger(64, sr).toString(16);
			}
		}
		return androidIdValue;
	}

	private static boolean isInvalidAndroidId(String androidId) {
		// Shared by getDeviceId and getAndroidId; the length test also rejects an empty string.
		return androidId == null || androidId.equals("9774d56d682e549c")
				|| androidId.length() < 15;
	}

	private static String androidIdCache = null;

	public static String readAndroidId(Context context) {
		// Only a non-empty value is cached, so a null or empty answer from Settings.Secure is
		// queried again next time.
		if (TextUtils.isEmpty(androidIdCache)){
			androidIdCache = android.provider.Settings.Secure
					.getString(context.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
		}
		return androidIdCache;
	}

	private static int cachedCount = 0;

	private static int cachedState = 0;
	
}
