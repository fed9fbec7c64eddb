/*
 * Unlike LogFilter, a subclass also receives the throwable to render.
 */
package com.tencent.oma.log;

/**
 * Turns one log call into the text written to the log file.
 */
public abstract class LogFormatter {

	public abstract String format(LogLevel level, String tag, String msg, Throwable tr);
}
