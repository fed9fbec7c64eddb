/*
 * Only level, tag and message reach a subclass; the throwable is not passed.
 */
package com.tencent.oma.log;

/**
 * Decides which lines stay out of the log file: filter returns true to drop a line.
 */
public abstract class LogFilter {

	public abstract boolean filter(LogLevel level, String tag, String msg);
}
