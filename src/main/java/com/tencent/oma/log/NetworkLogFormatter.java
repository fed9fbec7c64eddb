/*
 * Formats one file log line as network|timestamp|label|||message, appending the throwable's stack
 * trace after a space. The network part is "wifi" when the active connection is Wi-Fi. Otherwise
 * it comes from the telephony network type, mapped to 2G, 3G, 4G or unknown. System services are
 * queried through the stored Context on every call, so each line reflects the network at that
 * moment.
 */
package com.tencent.oma.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public final class NetworkLogFormatter extends LogFormatter {

	private Context context;

	public NetworkLogFormatter(Context context) {
		this.context = context;
	}

	@Override
	public final String format(LogLevel level, String tag, String msg, Throwable tr) {
		// Logger still passes this empty string on to LogWriter, so skipped entries are not
		// rejected there.
		if (level == null || TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
			return "";
		}

		StringBuilder log = new StringBuilder();

		String networkType = null;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				// Only a Wi-Fi active network is settled here; a mobile active network, or no
				// active network, falls through to the telephony lookup.
				if (networkInfo.getTypeName().equalsIgnoreCase("wifi")) {
					networkType = "wifi";
				}
			}
		}
		if (networkType == null) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				int networkTypeNumber = telephonyManager.getNetworkType();
				// Examples: NETWORK_TYPE_EDGE gives 2G, NETWORK_TYPE_HSPA gives 3G,
				// NETWORK_TYPE_LTE gives 4G, and any value not listed gives unknown.
				switch (networkTypeNumber) {

				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					networkType = "2G";
					break;

				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
					networkType = "3G";
					break;

				case TelephonyManager.NETWORK_TYPE_LTE:
					networkType = "4G";
					break;

				default:
					networkType = "unknown";
					break;
				}
			} else {
				networkType = "unknown";
			}
		}
		log.append(networkType);
		log.append("|");
		// Wall-clock milliseconds since the epoch, written as a plain number.
		long now = System.currentTimeMillis();
		log.append(now);
		log.append("|");
		String levelTag = level.getLabel();
		log.append(levelTag);
		log.append("|");
		// Two empty fields follow the label, so the message is the sixth |-separated field.
		log.append("|");
		log.append("|");
		log.append(msg);
		if (tr != null) {
			log.append(" ");
			// Stack trace text spans several lines, so a single entry with a throwable is not one
			// line in the file.
			String trace = Log.getStackTraceString(tr);
			log.append(trace);
		}

		return log.toString();
	}

}
