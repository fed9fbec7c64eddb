/*
 * Static check of the running device's API level.
 */
package com.tencent.readsdk.utils;

import android.os.Build;

public class ApiLevel {

	public static boolean isHoneycombOrLater() {
		// API level 11 is Android 3.0, Honeycomb.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	
}
