package com.tencent.readsdk.report.server;

import android.text.TextUtils;

import com.tencent.readsdk.utils.StringUtils;

import java.util.HashMap;

public class ReportInfo extends HashMap<String, String> {
    public ReportInfo append(String str, int i) {
        return append(str, String.valueOf(i));
    }

    public ReportInfo append(String str, float f) {
        return append(str, String.valueOf(f));
    }

    public ReportInfo append(String str, long j) {
        return append(str, String.valueOf(j));
    }

    /**
     * Entries with a null or empty key are dropped. The value passes through
     * StringUtils.safeString before it is stored. Returns this, so calls can be chained.
     */
    public ReportInfo append(String str, String str2) {
        if (!TextUtils.isEmpty(str)) {
            put(str, StringUtils.safeString(str2));
        }
        return this;
    }

    public ReportInfo append(ReportInfo reportInfo) {
        if (reportInfo != null) {
            putAll(reportInfo);
        }
        return this;
    }
}
