/*
 * Appends formatted log entries to one text file per day, named after the package and the
 * yyyy.MM.dd date, in the onlinelog folder under the cache root. The level methods funnel into
 * log, which queues writeToFile on TaskExecutor. writeToFile opens, writes and closes the file
 * under a static lock for each entry. Creating a new day's file triggers a background cleanup that
 * keeps the three newest log files. The static initializer records start and end events with
 * StartupTracker around initFlags, so edition and platformInfo are set before any entry is
 * written.
 */
package com.tencent.readsdk.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.tencent.readsdk.module.startup.StartupTracker;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.task.NamedRunnable;
import com.tencent.readsdk.task.TaskExecutor;

public class LogUtils{

	private static String logDirName = "onlinelog";
	private static String logDir;
	private static String edition;
	private static String platformInfo;
	/**
	 * Reassigned on every write and used only while holding lock.
	 */
	private static FileWriter writer = null;
	private static Object lock = new Object();
	private static SimpleDateFormat dateFormat;
	private static SimpleDateFormat timeFormat;
	private static boolean debugEdition = false;
	@SuppressWarnings("unused")
	private static boolean releaseEdition = false;

	static {
		// Startup events are recorded only when the tracker has already been started.
		if (StartupTracker.getInstance().isStarted()) {
			StartupTracker.getInstance().recordEvent(StartupTracker.bootTag,
					"UploadLog static init start");
		}
		initFlags();
		if (StartupTracker.getInstance().isStarted()) {
			StartupTracker.getInstance().recordEvent(StartupTracker.bootTag,
					"UploadLog static init end");
		}
	}
	
	public static void initFlags(){
		debugEdition = DeviceUtils.isDebuggable();
		edition = debugEdition ? "debugEdition" : "releaseEdition";
		// Built from the SDK int, then "_android_", then the app version name.
		platformInfo = DeviceUtils.getSdkInt() + "_android_" + DeviceUtils.getVersionName();
	}

	/**
	 * 初始化日志存放目录
	 */
	public static void initLogDir() {
		// The folder name is concatenated with no separator added, and the path is recomputed on
		// every write.
		logDir = StorageUtils.getCacheRootDir() + logDirName;
	}

	/**
	 * @param sync
	 *            是否强制同步写入，默认一般用false
	 */
	private static void log(final String module, final String functionName, final String logLevel,
			final String content, final Throwable e, final boolean sync) {
		// Passing true writes on the caller's thread; otherwise the entry is queued, so entries
		// may reach the file after the call returns.
		if (sync) {
			writeToFile(module, functionName, logLevel, content, e);
		} else {
			TaskExecutor.submit(new NamedRunnable("UploadLog_logToFile") {
				@Override
				public void run() {
					writeToFile(module, functionName, logLevel, content, e);
				}
			});
		}
	}

	/**
	 * 写入日志文件
	 */
	static void writeToFile(final String module, final String functionName,
			final String logLevel, final String content, final Throwable e) {
		initLogDir();
		// Serializes all writers, because they share the static writer field and the date formats.
		synchronized (lock) {
			Date date = null;
			String logFilePath = "";
			String current = "";
			try {
				date = new Date(System.currentTimeMillis());
				current = getDateFormat().format(date);
				logFilePath = logDir + File.separator
						+ SdkContext.getInstance().getContext().getPackageName() + "_" + current + ".txt";

				File file = new File(logFilePath);

				// The first entry of a day creates the file, and only then is cleanup run, so the
				// cleanup happens at most once per new file.
				if (!file.exists()) {
					writer = null;
					file = FileUtil.ensureFile(logFilePath);
					writer = new FileWriter(file);
					// 当创建文件时顺便删除一下过期的日志，只在开始创建时清理
					deleteOldLogs();
				} else {
					// Later entries open the file in append mode.
					writer = new FileWriter(file, true);
				}

				String time = getTimeFormat().format(date);
				// The two header layouts order their fields differently: with a module the order
				// is platform, module, edition, level; without one, level comes before edition.
				// The level methods in this class take the second form.
				if (module != null && !"".equals(module)) {
					writer.write(time + " [" + Thread.currentThread().getId() + "]-[" + platformInfo + "]" + "-[" + module + "]"
							+ "-[" + edition + "]" + "-[" + logLevel + "]" + "-[" + functionName + "]" + " ");
				} else {
					writer.write(time + " [" + Thread.currentThread().getId() + "]-[" + platformInfo + "]" + "-[" + logLevel
							+ "]" + "-["+ edition + "]" + "-[" + functionName + "]" + " ");
				}
				writer.write(content);
				writer.write("\r\n");

				if (null != e) {
					// The full stack trace follows the content line, and a blank line ends each
					// entry.
					writer.write(stackTraceToString(e) + "\r\n");
				}
				writer.write("\r\n");
			} catch (Exception ioe) {
				ioe.printStackTrace();
			} finally {
				try {
					// Flush and close each catch their own errors, so close still runs when flush
					// fails.
					writer.flush();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					writer.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * All level methods pass an empty module and sync false, so every entry is queued rather than
	 * written inline.
	 */
	public static void error(String functionName, String content) {
		error(functionName, content, null);
	}

	public static void error(String functionName, String content, Throwable exceptionToLog) {
		if (debugEdition && null == exceptionToLog) {
		}
		log("", functionName, "error", content, exceptionToLog, false);
	}

	public static void warn(String functionName, String content, Throwable exceptionToLog) {
		if (debugEdition && null == exceptionToLog) {
		}
		log("", functionName, "warn", content, exceptionToLog, false);
	}
	public static void warn(String functionName, String content) {
		warn(functionName, content, null);
	}

	public static void info(String functionName, String content, Throwable exceptionToLog) {
		if (debugEdition && null == exceptionToLog) {
		}
		log("", functionName, "info", content, exceptionToLog, false);
	}

	public static void info(String functionName, String content) {
		info(functionName, content, null);
	}

	public static void debug(String functionName, String content, Throwable exceptionToLog) {
		if (debugEdition && null == exceptionToLog) {
		}
		log("", functionName, "debug", content, exceptionToLog, false);
	}

	public static void debug(String functionName, String content) {
		debug(functionName, content, null);
	}

	public static void verbose(String functionName, String content, Throwable exceptionToLog) {
		if (debugEdition && null == exceptionToLog) {
		}
		log("", functionName, "verbose", content, exceptionToLog, false);
	}
	public static void verbose(String functionName, String content) {
		verbose(functionName, content, null);
	}

	/**
	 * The short aliases and logInfo, logError, log and print only forward; log and print both
	 * write at verbose level.
	 */
	public static void d(String functionName, String content) {
		debug(functionName, content);
	}

	public static void i(String functionName, String content) {
		info(functionName, content);
	}

	public static void w(String functionName, String content) {
		warn(functionName, content);
	}

	public static void e(String functionName, String content) {
		error(functionName, content);
	}

	public static void e(String functionName, String content, Throwable exceptionToLog) {
		error(functionName, content, exceptionToLog);
	}

	public static void logInfo(String functionName, String content) {
		info(functionName, content);
	}

	public static void logError(String functionName, String content, Throwable exceptionToLog) {
		error(functionName, content, exceptionToLog);
	}

	public static void log(String functionName, String content) {
		verbose(functionName, content);
	}

	public static void print(String functionName, String content) {
		verbose(functionName, content);
	}

	/**
	 * 删除过期的日志
	 */
	public static void deleteOldLogs() {
		// Keeps the three most recently modified log files.
		deleteOldLogFiles(3, logDir);
	}

	/**
	 * 删除旧的日志文件，保留最近saveDay个文件
	 * @param saveDay
	 * @param logDir
	 */
	public static void deleteOldLogFiles(final int saveDay, final String logDir) {
		TaskExecutor.submit(new NamedRunnable("UploadLog_deleteOldLogFile") {
					@Override
					public void run() {
						try {
							File file = new File(logDir);
							File[] files = file.listFiles();
							if (files == null) {
								return;
							}
							List<File> s = new ArrayList<File>();
							for (File f : files) {
								String fileName = f.getName();
								// Only visible regular files whose names start with the package
								// name and end in .txt are considered, so other files in the
								// folder are never deleted.
								if (f != null && f.isFile() && !f.isHidden() && fileName.startsWith(SdkContext.getInstance().getContext().getPackageName())
										&& fileName.endsWith(".txt")) {
									s.add(f);
								}
							}
							// Sorting runs only when there are too many files and orders them
							// oldest first by lastModified; otherwise the loop below deletes
							// nothing, since size minus saveDay is at most zero.
							if (s.size() > saveDay) {
								Collections.sort(s, new Comparator<File>() {
									@Override
									public int compare(File object1,
											File object2) {
										if (object1
												.lastModified() < object2
												.lastModified()) {
											return -1;
										} else if (object1
												.lastModified() == object2
												.lastModified()) {
											return 0;
										} else {
											return 1;
										}
									}
								});
							}
							int num = 0;
							for (File f : s) {
								num++;
								// For example, with 5 files and saveDay 3, entries 1 and 2 (the
								// two oldest) are deleted, and the loop stops at entry 3.
								if(num <= s.size() - saveDay) {
									if(f.exists() && f.isFile() && !f.isHidden()){
										f.delete();
									}
								} else {
									break;
								}
							}
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				}, 1);
	}

	public static String stackTraceToString(Throwable e){
		// A null throwable yields an empty string rather than an exception.
		if(e == null){
			return "";
		}
		   StringWriter sw =  new StringWriter();  
		   PrintWriter pw =  new PrintWriter(sw);  
		   e.printStackTrace(pw);  
		   return  sw.toString(); 
	}
	
	/**
	 * Created lazily without synchronization; within this class it is used only from writeToFile
	 * while holding lock.
	 */
	public static SimpleDateFormat getDateFormat() {
		if (null == dateFormat) {
			dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
		}
		return dateFormat;
	}

	/**
	 * Gives hours, minutes, seconds and milliseconds for each entry; it is lazily created under
	 * the same conditions as getDateFormat.
	 */
	public static SimpleDateFormat getTimeFormat() {
		if (null == timeFormat) {
			timeFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.US);
		}
		return timeFormat;
	}

}
