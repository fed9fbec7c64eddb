/*
 * Holds one reporting session: an immutable start timestamp, optional channel, URL, error, referer
 * and extra strings, and a mutable reported flag that starts false.
 */
package com.tencent.readsdk.report.server;

class ReportSession {
    public final long timestamp;
    public final String channelId;
    public final String url;
    public final String errorMessage;
    public final String referer;
    public final String extra;
    public boolean reported = false;

    /**
     * Only the timestamp is set; every string field stays null.
     */
    public ReportSession(long timestamp) {
        this(timestamp, null, null, null, null, null);
    }

    public ReportSession(long timestamp, String channelId,
                         String url, String errorMessage,
                         String referer, String extra) {
        this.timestamp = timestamp;
        this.channelId = channelId;
        this.url = url;
        this.errorMessage = errorMessage;
        this.referer = referer;
        this.extra = extra;
    }
}
