/*
 * Copies the update state from UpdateVersionChecker into scopeType when it is 0, 1 or 2; any other
 * state leaves the previous value.
 */
package com.tencent.readsdk.utils;

import com.tencent.readsdk.shareprefrence.UpdateVersionChecker;

public class ScopeConfig {
	public static int scopeType = 0;
	public static String defaultScope = "self";

	public static void loadScope() {
		int state = UpdateVersionChecker.getUpdateState();
		switch (state) {
		case 0:
			scopeType = 0;
			break;
		case 1:
			scopeType = 1;
			break;
		case 2:
			scopeType = 2;
			break;
		default:
			break;
		}
	}
}
