/*
 * Builds a string-to-string map of report fields through chainable append calls. The numeric
 * overloads convert with String.valueOf and then take the String path.
 */
package com.tencent.readsdk.report.server;

import android.text.TextUtils;

import com.tencent.readsdk.utils.StringUtils;

import java.util.HashMap;

public class ReportInfo extends HashMap<String, String> {
    public ReportInfo append(String key, int value) {
        return append(key, String.valueOf(value));
    }

    public ReportInfo append(String key, float value) {
        return append(key, String.valueOf(value));
    }

    public ReportInfo append(String key, long value) {
        return append(key, String.valueOf(value));
    }

    /**
     * A null or empty key is dropped silently, and the value passes through StringUtils.safeString
     * before put.
     */
    public ReportInfo append(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            put(key, StringUtils.safeString(value));
        }
        return this;
    }

    /**
     * Copies every entry, and equal keys take the argument's values; a null argument leaves the
     * map unchanged.
     */
    public ReportInfo append(ReportInfo reportInfo) {
        if (reportInfo != null) {
            putAll(reportInfo);
        }
        return this;
    }
}
