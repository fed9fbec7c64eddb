/*
 * Immutable pair; isValid rejects a null or empty key and a null value, but an empty string value
 * still passes.
 */
package com.tencent.omgid.bean;

import android.text.TextUtils;

/**
 * One user key-value pair for OMGIDSdk.setUserKV. Only pairs with a key and a value are kept.
 */
public class KV {
	private final String key;
	private final Object value;

	public KV(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(key) && value != null;
	}
}
