/*
 * Stand-in for the analytics SDK's report service (the SDK is not served by any registry). It sends
 * nothing: each call is written to the log (tag "StatService", android.util.Log) with its event id,
 * its arguments or properties (sorted by key) and the report URL StatConfig holds, so a reader sees
 * what was reported and where it would have gone.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class StatService {
    static final String TAG = "StatService";

    private static void log(String call, String detail) {
        Log.i(TAG, call + " " + detail + " -> " + StatConfig.getStatReportUrl());
    }

    private static String describe(String eventId, Properties properties) {
        return eventId + " " + (properties == null ? "{}"
                : new TreeMap<Object, Object>(properties).toString());
    }

    private static String describe(String eventId, String... args) {
        return eventId + " " + Arrays.toString(args);
    }

    public static void trackBeginPage(Context context, String pageName) {
        log("trackBeginPage", pageName);
    }

    public static void trackEndPage(Context context, String pageName) {
        log("trackEndPage", pageName);
    }

    public static void onResume(Context context) {
        log("onResume", String.valueOf(context));
    }

    public static void onPause(Context context) {
        log("onPause", String.valueOf(context));
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        log("trackCustomKVEvent", describe(eventId, properties));
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        log("trackCustomEvent", describe(eventId, args));
    }

    public static void trackCustomBeginEvent(Context context, String eventId, String... args) {
        log("trackCustomBeginEvent", describe(eventId, args));
    }

    public static void trackCustomEndEvent(Context context, String eventId, String... args) {
        log("trackCustomEndEvent", describe(eventId, args));
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, Properties properties) {
        log("trackCustomBeginKVEvent", describe(eventId, properties));
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Properties properties) {
        log("trackCustomEndKVEvent", describe(eventId, properties));
    }

    public static void startNewSession(Context context) {
        log("startNewSession", String.valueOf(context));
    }

    public static void reportError(Context context, String errorMsg) {
        log("reportError", errorMsg);
    }

    public static void reportException(Context context, Throwable err) {
        log("reportException", String.valueOf(err));
    }

    public static void reportQQ(Context context, String qq) {
        log("reportQQ", qq);
    }

    /**
     * Takes the monitor record the caller passes (WDKService hands in its WDKAppMonitorStat).
     */
    public static void reportAppMonitorStat(Context context, Object monitor) {
        log("reportAppMonitorStat", String.valueOf(monitor));
    }

    public static void commitEvents(Context context, int maxNumber) {
        log("commitEvents", String.valueOf(maxNumber));
    }

    public static void testSpeed(Context context, Map<String, Integer> domainMap) {
        log("testSpeed", String.valueOf(domainMap));
    }

    public static void testSpeed(Context context) {
        log("testSpeed", "");
    }
}
