/*
 * Filter that drops log entries not containing a keyword; Logger.writeToFile treats a true result
 * as "drop" and applies filters only to file output.
 */
package com.tencent.oma.log;

import android.text.TextUtils;

public final class KeywordFilter extends LogFilter {

	private String keyword = null;

	private KeywordFilter() {
		throw new AssertionError();
	}

	public KeywordFilter(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public final boolean filter(LogLevel level, String tag, String msg) {

		// Entries with no level, tag or message are dropped before the keyword is even checked.
		if (level == null || TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
			return true;
		}

		// An empty or null keyword keeps every remaining entry.
		if (TextUtils.isEmpty(keyword)) {
			return false;
		}

		if (tag.contains(keyword) || msg.contains(keyword)) {
			return false;
		} else {
			return true;
		}
	}
}
