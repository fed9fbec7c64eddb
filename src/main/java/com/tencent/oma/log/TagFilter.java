/*
 * Filter that keeps only entries whose tag equals the configured tag; a null or empty configured
 * tag keeps everything.
 */
package com.tencent.oma.log;

import android.text.TextUtils;

public final class TagFilter extends LogFilter {

	private String tag = null;

	private TagFilter() {
		throw new AssertionError();
	}

	public TagFilter(String tag) {
		this.tag = tag;
	}

	@Override
	public final boolean filter(LogLevel level, String tag, String msg) {

		if (TextUtils.isEmpty(this.tag)) {
			return false;
		}

		// The match is exact and case-sensitive, and a null incoming tag never matches, so that
		// entry is dropped.
		if (this.tag.equals(tag)) {
			return false;
		}

		return true;

	}

}
