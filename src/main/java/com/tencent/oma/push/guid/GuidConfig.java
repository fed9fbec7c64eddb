/*
 * Process-wide static settings read by GuidClient: running mode (PASSIVE by default), debug flag,
 * maximum log file size (4096 by default) and the GUID domain. GuidClient reads mode and domain
 * only in its first init, so set them before that. The debug flag and file size are read each time
 * logging is configured.
 */
package com.tencent.oma.push.guid;

/**
 * GUID配置信息
 * 
 */
public class GuidConfig {

	/**
	 * 运行模式
	 */
	private static Mode runningMode = Mode.PASSIVE;

	private static String logLevel = "DEBUG";
	private static boolean debugEnabled = false;
	private volatile static long maxLogFileSize = 4096;
    private volatile static String guidDomain = "test.guid.example";
    
	public synchronized static long getMaxLogFileSize() {
		return GuidConfig.maxLogFileSize;
	}

	public synchronized static void setMaxLogFileSize(long logFileSize) {
		GuidConfig.maxLogFileSize = logFileSize;
	}

	private synchronized static String getLogLevel() {
		return logLevel;
	}

	private synchronized static void setLogLevel(String logLevel) {
		GuidConfig.logLevel = logLevel;
	}

	public synchronized static Mode getRunningMode() {
		return runningMode;
	}

	public synchronized static void setRunningMode(Mode runningMode) {
		GuidConfig.runningMode = runningMode;
	}

	public synchronized static void setDebugEnable(boolean enable) {
		debugEnabled = enable;
	}

	public synchronized static boolean isDebugEnable() {
		return GuidConfig.debugEnabled;
	}

    public synchronized static void setGuidDomain(String domain) {
        guidDomain = domain;
    }

    /**
     * Not synchronized like the other getters; the volatile field still makes each read see the
     * latest set.
     */
    public static String getGuidDomain() {
        return guidDomain;
    }
}
