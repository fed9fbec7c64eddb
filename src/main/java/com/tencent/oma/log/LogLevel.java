/*
 * Pairs each android.util.Log priority with the label that formatters write. Filters compare the
 * numbers, and the output shows the label, so VERBOSE and ASSERT appear as TRACE and FATAL.
 */
package com.tencent.oma.log;

import android.util.Log;

public enum LogLevel {

	//@format:off
	VERBOSE(Log.VERBOSE, "TRACE"),
	DEBUG(Log.DEBUG, "DEBUG"),
	INFO(Log.INFO, "INFO"),
	WARN(Log.WARN, "WARN"),
	ERROR(Log.ERROR, "ERROR"),
	ASSERT(Log.ASSERT, "FATAL");
	//@format:on

	private int priority;

	/**
	 * Text NetworkLogFormatter writes as the third |-separated field of each line.
	 */
	private String label;

	/**
	 * The caller gets its own array, so changing it cannot affect later calls.
	 */
	public static LogLevel[] copyValues() {
		LogLevel[] values = LogLevel.values();
		return values.clone();
	}

	private static LogLevel fromName(String name) {
		return LogLevel.valueOf(name);
	}

	private LogLevel(int priority, String label) {
		this.priority = priority;
		this.label = label;
	}

	public final String getLabel() {
		return this.label;
	}

	public final int getPriority() {
		return this.priority;
	}
}
