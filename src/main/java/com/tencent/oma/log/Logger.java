/*
 * Static logging facade: every level method funnels into log, which resolves the tag once, then
 * prints to logcat and/or writes to a log file, depending on two switches. The file is created
 * lazily on the first file write from logDir, maxFileSize and maxFileCount, and is kept from then
 * on. So setLogDir, the size settings and setFormatter must run before that first write, and later
 * changes to them do not reach the existing file. Filters apply only to file output. A failure
 * creating the file switches off all logging until enable is called.
 */
package com.tencent.oma.log;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.oma.flowlog.file.LogFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Logger {

	private static int LEVEL_DEBUG = 3;

	private static int LEVEL_VERBOSE = 2;

	private static int LEVEL_NONE = 0;

	private static int LEVEL_ONE = 1;

	/**
	 * Empty means no default, so resolveTag falls back to the calling class name.
	 */
	private static String defaultTag = "";

	/**
	 * Master switch checked first in log; writeToFile clears it when the log file cannot be
	 * created, which also silences logcat.
	 */
	private static boolean enabled = true;

	private static boolean consoleEnabled = true;

	/**
	 * Off by default, so only logcat output happens until enableFile is called.
	 */
	private static boolean fileEnabled = false;

	/**
	 * Created once under the Logger.class lock in writeToFile, and never replaced afterwards.
	 */
	private static LogFile logFile = null;

	private static LogFormatter formatter = null;

	private static List<LogFilter> filters = null;

	/**
	 * Default limit handed to LogFile: 1024 * 4 = 4096.
	 */
	private static final long DEFAULT_FILE_SIZE = 1024 * 4;

	private static final int DEFAULT_FILE_COUNT = 2;

	/**
	 * Volatile so values set from another thread are visible, but only the values read when
	 * logFile is first created are used.
	 */
	private static volatile long maxFileSize = DEFAULT_FILE_SIZE;

	private static volatile int maxFileCount = DEFAULT_FILE_COUNT;

	private static volatile String logDir = null;

	private static String getLogDir() {
		return logDir;
	}

	public static void setLogDir(String dir) {
		logDir = dir;
	}

	private static long getMaxFileSize() {
		return maxFileSize;
	}

	public static void setMaxFileSize(long size) {
		maxFileSize = size;
	}

	private static int getMaxFileCount() {
		return maxFileCount;
	}

	private static void setMaxFileCount(int count) {
		maxFileCount = count;
	}

	/**
	 * Example: logDir "/sdcard/logs" gives "/sdcard/logs/log${n}"; the ${n} text is passed to
	 * LogFile unchanged.
	 */
	private static String getLogFilePath() {
		if (logDir == null) {
			// writeToFile catches this and disables logging instead of letting it reach the
			// caller.
			throw new RuntimeException("log dir is null");
		}

		StringBuilder name = new StringBuilder();
		name.append(logDir);
		name.append(File.separator);
		name.append("log${n}");
		return name.toString();
	}

	private static void log(LogLevel level, String tag, String msg, Throwable tr) {
		if (!enabled) {
			return;
		}

		// Resolved once so logcat and file output carry the same tag.
		String _tag = resolveTag(tag);
		if (consoleEnabled) {
			printToLogcat(level, _tag, msg, tr);
		}
		if (fileEnabled) {
			writeToFile(level, _tag, msg, tr);
		}
	}

	private static String resolveTag(String tag) {
		if (!TextUtils.isEmpty(tag)) {
			return tag;
		}

		if (!TextUtils.isEmpty(defaultTag)) {
			return defaultTag;
		}

		// Index 4 is the caller: getStackTrace, resolveTag, log and the level method sit above it,
		// so adding or removing a wrapper method changes which class name is returned.
		StackTraceElement[] stes = Thread.currentThread().getStackTrace();
		// With five or fewer frames there is no caller frame at index 4, so the tag becomes null.
		if (stes.length >= 5) {
			StackTraceElement ste = stes[4];
			return ste.getClassName();
		} else {
			return null;
		}
	}

	/**
	 * Maps each level to the matching Log call. With a throwable and an empty message, WARN and
	 * ASSERT use the overloads that take only the throwable, while the other levels still pass the
	 * message.
	 */
	private static void printToLogcat(LogLevel level, String tag, String msg, Throwable tr) {

		switch (level) {

		case INFO:
			if (tr == null) {
				Log.i(tag, msg);
			} else {
				Log.i(tag, msg, tr);
			}
			break;

		case WARN:
			if (tr == null) {
				Log.w(tag, msg);
			} else {
				if (TextUtils.isEmpty(msg)) {
					Log.w(tag, tr);
				} else {
					Log.w(tag, msg, tr);
				}
			}
			break;

		case ASSERT:
			if (tr == null) {
				Log.wtf(tag, msg);
			} else {
				if (TextUtils.isEmpty(msg)) {
					Log.wtf(tag, tr);
				} else {
					Log.wtf(tag, msg, tr);
				}
			}
			break;

		case DEBUG:
			if (tr == null) {
				Log.d(tag, msg);
			} else {
				Log.d(tag, msg, tr);
			}
			break;

		case ERROR:
			if (tr == null) {
				Log.e(tag, msg);
			} else {
				Log.e(tag, msg, tr);
			}
			break;

		case VERBOSE:
			if (tr == null) {
				Log.v(tag, msg);
			} else {
				Log.v(tag, msg, tr);
			}
			break;

		default:
			break;
		}
	}

	private static void writeToFile(LogLevel level, String tag, String msg, Throwable tr) {
		// The lock guards only the creation of logFile; filtering, formatting and writing run
		// outside it.
		synchronized (Logger.class) {
			if (logFile == null) {
				try {
					String path = getLogFilePath();
					logFile = new LogFile(path, "utf-8", maxFileSize, maxFileCount);
				} catch (Throwable ex) {
					Log.e("tag_push", "create log file error,disable log ", ex);
					// Clearing the master switch stops logcat output too, and every later call
					// returns at the top of log.
					enabled = false;
					return;
				}
			}
		}

		// Checked after the file exists, so a missing formatter throws to the logging caller on
		// every file write.
		if (formatter == null) {
			throw new RuntimeException("log formatter is null");
		}

		// The first filter returning true drops the entry. Filters see the resolved tag and the
		// message, but never the throwable.
		if (filters != null) {
			for (Iterator<LogFilter> iterator = filters.iterator(); iterator.hasNext();) {
				LogFilter filter = iterator.next();
				if (filter.filter(level, tag, msg)) {
					return;
				}
			}
		}

		String log = formatter.format(level, tag, msg, tr);
		LogWriter.write(logFile, log);
	}

	private static LogFormatter getFormatter() {
		return formatter;
	}

	public static void setFormatter(LogFormatter f) {
		formatter = f;
	}

	/**
	 * Allows at most one filter per class: a second KeywordFilter is rejected with false even if
	 * its keyword differs.
	 */
	public static boolean addFilter(LogFilter filter) {
		if (filter == null) {
			return false;
		}

		if (filters == null) {
			filters = new ArrayList<LogFilter>();
		}

		for (Iterator<LogFilter> iterator = filters.iterator(); iterator.hasNext();) {
			LogFilter flt = iterator.next();
			// Duplicates are decided by class name alone, not by instance or settings.
			if (filter.getClass().getName().equals(flt.getClass().getName())) {
				return false;
			}
		}

		filters.add(filter);
		return true;
	}

	private static List<LogFilter> getFilters() {
		return filters;
	}

	private static void removeFilter(LogFilter filter) {
		if (filter == null || filters == null || filters.isEmpty()) {
			return;
		}

		if (filters.contains(filter)) {
			filters.remove(filter);
		}
	}

	private static void clearFilters() {
		if (filters == null || filters.isEmpty()) {
			return;
		}
		filters.clear();
	}

	private static boolean isEnabled() {
		return enabled;
	}

	public static void enable() {
		enabled = true;
	}

	private static boolean isConsoleEnabled() {
		return consoleEnabled;
	}

	public static void setConsoleEnabled(boolean _enabled) {
		consoleEnabled = _enabled;
	}

	private static boolean isFileEnabled() {
		return fileEnabled;
	}

	public static void enableFile() {
		fileEnabled = true;
	}

	private static boolean isLoggable(String tag, int level) {
		return Log.isLoggable(tag, level);
	}

	private static int println(int priority, String tag, String msg) {
		return Log.println(priority, tag, msg);
	}

	private static String getStackTraceString(Throwable tr) {
		return Log.getStackTraceString(tr);
	}

	private static String getDefaultTag() {
		return Logger.defaultTag;
	}

	private static void assignDefaultTag(String _defaultTag) {
		Logger.defaultTag = _defaultTag;
	}

	private static String getTag() {
		return Logger.defaultTag;
	}

	/**
	 * A non-empty default replaces the stack-derived class name for every call without an explicit
	 * tag.
	 */
	public static void setDefaultTag(String _defaultTag) {
		Logger.defaultTag = _defaultTag;
	}

	private static void debug(String tag, String msg) {
		log(LogLevel.DEBUG, tag, msg, null);
	}

	/**
	 * Public single-argument forms pass a null tag, so resolveTag picks defaultTag or the calling
	 * class.
	 */
	public static void debug(String msg) {
		log(LogLevel.DEBUG, null, msg, null);
	}

	private static void debug(String tag, String msg, Throwable tr) {
		log(LogLevel.DEBUG, tag, msg, tr);
	}

	/**
	 * Despite its name, the first argument is logged as the message; the tag is still resolved by
	 * resolveTag.
	 */
	public static void debug(String tag, Throwable tr) {
		log(LogLevel.DEBUG, null, tag, tr);
	}

	private static void error(String tag, String msg) {
		log(LogLevel.ERROR, tag, msg, null);
	}

	public static void error(String msg) {
		log(LogLevel.ERROR, null, msg, null);
	}

	private static void error(String tag, String msg, Throwable tr) {
		log(LogLevel.ERROR, tag, msg, tr);
	}

	/**
	 * As with debug(String, Throwable), the first argument becomes the message, not the tag.
	 */
	public static void error(String tag, Throwable tr) {
		log(LogLevel.ERROR, null, tag, tr);
	}

	private static void info(String tag, String msg) {
		log(LogLevel.INFO, tag, msg, null);
	}

	public static void info(String msg) {
		log(LogLevel.INFO, null, msg, null);
	}

	private static void info(String tag, String msg, Throwable tr) {
		log(LogLevel.INFO, tag, msg, tr);
	}

	private static void info(String tag, Throwable tr) {
		log(LogLevel.INFO, null, tag, tr);
	}

	private static void verbose(String tag, String msg) {
		log(LogLevel.VERBOSE, tag, msg, null);
	}

	private static void verbose(String msg) {
		log(LogLevel.VERBOSE, null, msg, null);
	}

	private static void verbose(String tag, String msg, Throwable tr) {
		log(LogLevel.VERBOSE, tag, msg, tr);
	}

	private static void verbose(String tag, Throwable tr) {
		log(LogLevel.VERBOSE, null, tag, tr);
	}

	/**
	 * With a null message, printToLogcat uses Log.w(tag, tr).
	 */
	private static void warn(Throwable tr) {
		log(LogLevel.WARN, null, null, tr);
	}

	private static void warn(String tag, String msg) {
		log(LogLevel.WARN, tag, msg, null);
	}

	private static void warn(String msg) {
		log(LogLevel.WARN, null, msg, null);
	}

	private static void warn(String tag, String msg, Throwable tr) {
		log(LogLevel.WARN, tag, msg, tr);
	}

	private static void warn(String tag, Throwable tr) {
		log(LogLevel.WARN, null, tag, tr);
	}

	/**
	 * With a null message, printToLogcat uses Log.wtf(tag, tr).
	 */
	private static void wtf(Throwable tr) {
		log(LogLevel.ASSERT, null, null, tr);
	}

	private static void wtf(String tag, String msg) {
		log(LogLevel.ASSERT, tag, msg, null);
	}

	private static void wtf(String msg) {
		log(LogLevel.ASSERT, null, msg, null);
	}

	private static void wtf(String tag, String msg, Throwable tr) {
		log(LogLevel.ASSERT, tag, msg, tr);
	}

	private static void wtf(String tag, Throwable tr) {
		log(LogLevel.ASSERT, null, tag, tr);
	}
}
