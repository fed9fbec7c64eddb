/*
 * Keeps report sessions in a map reached through one holder-created instance. recordStartTime
 * stores a session stamped with the current time under one fixed key, replacing any earlier one.
 */
package com.tencent.readsdk.report.server;

import java.util.HashMap;
import java.util.Map;

public class ReportSessionCache {
    private final Map<String, ReportSession> sessions = new HashMap();

    ReportSessionCache() {
    }

    public static ReportSessionCache getInstance() {
        return ReportSessionHolder.instance;
    }

    /**
     * 记录会话开始时间
     */
    public void recordStartTime() {
        sessions.put("com.tencent.reading",
                new ReportSession(System.currentTimeMillis()));
    }

}
