/*
 * Static facade that forwards analytics settings to StatConfig and GUID settings to GuidConfig and
 * GuidClient, holding no state of its own except one flag. The report URL and domain setters also
 * feed WDKService, so the URL it later hands to StatConfig matches the one set here. setGuidDomain
 * records that a GUID domain was given, and WDKService reads that flag through isGuidInUse to
 * decide whether to attach a GUID to events and report on resume and pause.
 */
package com.tencent.omg.WDK;

import android.content.Context;
import android.util.Log;

import com.tencent.oma.push.guid.GuidClient;
import com.tencent.oma.push.guid.GuidConfig;
import com.tencent.oma.push.guid.Mode;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;

public class WDKConfig {

    public static final int TRACE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARNING = 3;
    public static final int FATAL = 4;

    public static final int INSTANT = 1;
    public static final int ONLY_WIFI = 2;
    public static final int BATCH = 3;
    public static final int APP_LAUNCH = 4;
    public static final int DEVELOPER = 5;
    public static final int PERIOD = 6;

    public static void setDebugEnable(boolean debugEnable) {
        // Logs the new flag at error level under debug_tag, then applies it to both the statistics
        // and GUID configurations, so one call switches debugging for both.
        Log.e("debug_tag","debug flag = "+debugEnable);
        StatConfig.setDebugEnable(debugEnable);
        GuidConfig.setDebugEnable(debugEnable);
    }

    public static String getCustomProperty(String Key){
        return StatConfig.getCustomProperty(Key);
    }

    public static boolean getDebugSwitch(String Key){
        // Reads the property with a default of "0", so a missing key yields false; only the exact
        // text "1" yields true, and values such as "true" yield false.
        if("1".equals(StatConfig.getCustomProperty(Key,"0"))){
            return true;
        }
        return false;
    }

    public static String getCustomProperty(String Key,String defaultValue){
        return StatConfig.getCustomProperty(Key,defaultValue);
    }

    public static void setStatSendStrategy(int statSendStrategy) {
        // The integer is converted through StatReportStrategy.getStatReportStrategy before being
        // stored; the other overload takes the strategy object directly.
        StatConfig.setStatSendStrategy(StatReportStrategy.getStatReportStrategy(statSendStrategy));
    }

    public static void setStatSendStrategy(StatReportStrategy statSendStrategy) {
        StatConfig.setStatSendStrategy(statSendStrategy);
    }

    public static void setEnableSmartReporting(boolean isEnable) {
        StatConfig.setEnableSmartReporting(isEnable);
    }

    public static void setMaxStoreEventCount(int maxStoreEventCount) {
        StatConfig.setMaxStoreEventCount(maxStoreEventCount);
    }

    public static void setMaxBatchReportCount(int maxBatchReportCount){
        StatConfig.setMaxBatchReportCount(maxBatchReportCount);
    }

    public static void setAutoExceptionCaught(boolean isAutoExceptionCaught) {
        StatConfig.setAutoExceptionCaught(isAutoExceptionCaught);
    }

    public static void setSendPeriodMinutes(int minutes) {
        StatConfig.setSendPeriodMinutes(minutes);
    }

    public static void setMaxSendRetryCount(int maxSendRetryCount) {
        StatConfig.setMaxSendRetryCount(maxSendRetryCount);
    }

    public static void setMaxParallelTimmingEvents(int max) {
        StatConfig.setMaxParallelTimmingEvents(max);
    }

    public static void setInstallChannel(String installChannel) {
        StatConfig.setInstallChannel(installChannel);
    }

    public static void setAppKey(String appKey) {
        StatConfig.setAppKey(appKey);
    }

    public static void setEnableStatService(boolean enableStatService) {
        StatConfig.setEnableStatService(enableStatService);
    }

    public static void setMaxSessionStatReportCount(int maxSessionStatReportCount) {
        StatConfig.setMaxSessionStatReportCount(maxSessionStatReportCount);
    }

    public static void setEnableConcurrentProcess(boolean enable) {
        StatConfig.setEnableConcurrentProcess(enable);
    }

    public static void setCustomUserId(Context ctx, String userid) {
        StatConfig.setCustomUserId(ctx, userid);
    }

    public static String getMid(Context ctx) {
        return StatConfig.getMid(ctx);
    }

    public static void setStatReportUrl(String url) {
        // StatConfig receives the URL first, then WDKService stores it as its chosen URL, so later
        // tracking calls keep it instead of picking one from the app key; a null URL throws in
        // WDKService after StatConfig has already received it.
        StatConfig.setStatReportUrl(url);
        WDKService.setReportUrl(url);
    }

    /**
     * 上报url的域名
     * @param domain 域名
     */
    public static void setStateReportDomain(String domain){
        WDKService.setReportDomain(domain);
    }
    
    public static Mode getRunningMode(){
        return GuidConfig.getRunningMode();
    }
    
	public static void setRunningMode(Mode runningMode) {
		GuidConfig.setRunningMode(runningMode);
	}
	
	/**
	 * Volatile so a domain set on one thread is seen by tracking calls on others; it starts false
	 * and nothing here resets it, so one setGuidDomain call enables GUID handling for the rest of
	 * the process.
	 */
	private static volatile boolean isGuidDomainSet = false;
	/**
	 * GUID的上报服务器
	 * @param domain 域名
	 */
	public static void setGuidDomain(String domain){
		GuidConfig.setGuidDomain(domain);
		isGuidDomainSet = true;
	}
	/**
	 * 用于判断GUID使用情况
	 */
	static boolean isGuidInUse(){
		// WDKService checks this before attaching GUIDs to events and before its resume and pause
		// reports, so without a prior setGuidDomain call events carry no GUID.
		return isGuidDomainSet;
	}
	/**
	 * 获得GUID上报服务器
	 */
	public static String getGuidDomain(){
		return GuidConfig.getGuidDomain();
	}

    public static void setLogReportDomain(String logReportDomain){
        GuidClient.setLogReportDomain(logReportDomain);
    }
}
