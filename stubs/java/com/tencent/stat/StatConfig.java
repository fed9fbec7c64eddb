/*
 * Stand-in for the analytics SDK's configuration (the SDK is not served by any registry). It keeps
 * the settings WDKConfig and BossReporter give it, in memory. It hands back the app key and report
 * URL, which the project reads, and the batch count and send strategy, which WDKConfig maps or
 * forwards (the tests read these). getAppKey(Context) stays public static: GuidClient finds it by
 * reflection. The mid is the one MidService keeps.
 */
package com.tencent.stat;

import android.content.Context;

import com.tencent.mid.api.MidService;

import java.util.Properties;

public class StatConfig {
    private static volatile String appKey;
    private static volatile String statReportUrl;
    private static volatile String installChannel;
    private static volatile String customUserId;
    private static volatile StatReportStrategy statSendStrategy = StatReportStrategy.APP_LAUNCH;
    private static volatile boolean debugEnable;
    private static volatile boolean enableSmartReporting;
    private static volatile boolean autoExceptionCaught = true;
    private static volatile boolean enableStatService = true;
    private static volatile boolean enableConcurrentProcess;
    private static volatile int maxStoreEventCount;
    private static volatile int maxBatchReportCount;
    private static volatile int sendPeriodMinutes;
    private static volatile int maxSendRetryCount;
    private static volatile int maxParallelTimmingEvents;
    private static volatile int maxSessionStatReportCount;
    private static volatile int numOfMethodsCalledLimit;
    private static volatile long numOfMethodsCalledPeriod;
    /** Custom properties come from the analytics server; this stand-in has none. */
    private static final Properties customProperties = new Properties();

    public static String getAppKey(Context context) {
        return appKey;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getMid(Context context) {
        return MidService.getMid(context);
    }

    public static String getStatReportUrl() {
        return statReportUrl;
    }

    public static void setStatReportUrl(String url) {
        statReportUrl = url;
    }

    public static void setNumOfMethodsCalledLimit(int limit, long periodMillis) {
        numOfMethodsCalledLimit = limit;
        numOfMethodsCalledPeriod = periodMillis;
    }

    public static String getCustomProperty(String key) {
        return customProperties.getProperty(key);
    }

    public static String getCustomProperty(String key, String defaultValue) {
        return customProperties.getProperty(key, defaultValue);
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static StatReportStrategy getStatSendStrategy() {
        return statSendStrategy;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        statSendStrategy = strategy;
    }

    public static void setEnableSmartReporting(boolean enable) {
        enableSmartReporting = enable;
    }

    public static void setMaxStoreEventCount(int count) {
        maxStoreEventCount = count;
    }

    public static int getMaxBatchReportCount() {
        return maxBatchReportCount;
    }

    public static void setMaxBatchReportCount(int count) {
        maxBatchReportCount = count;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static void setSendPeriodMinutes(int minutes) {
        sendPeriodMinutes = minutes;
    }

    public static void setMaxSendRetryCount(int count) {
        maxSendRetryCount = count;
    }

    public static void setMaxParallelTimmingEvents(int max) {
        maxParallelTimmingEvents = max;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static void setEnableStatService(boolean enable) {
        enableStatService = enable;
    }

    public static void setMaxSessionStatReportCount(int count) {
        maxSessionStatReportCount = count;
    }

    public static void setEnableConcurrentProcess(boolean enable) {
        enableConcurrentProcess = enable;
    }

    public static void setCustomUserId(Context context, String userId) {
        customUserId = userId;
    }
}
