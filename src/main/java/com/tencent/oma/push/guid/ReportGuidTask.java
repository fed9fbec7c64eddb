/*
 * Runs one sendReport call for mid and extInfo and tells the callback the outcome: onSuccess if
 * the call returns, onError otherwise. A ServerException keeps its server code; every other
 * failure reports -1. A NetworkException passes its message, and the rest pass toString, which
 * names the exception class. The last catch also takes a RuntimeException thrown by onSuccess, so
 * the callback then gets onError too. reportRunning is cleared in finally on every exit.
 */
package com.tencent.oma.push.guid;

import android.content.Context;

import com.tencent.oma.log.Logger;

import java.io.IOException;
import java.util.Map;

/**
 * 异步上报GUID, 结果交给回调; 结束时清除 reportRunning
 */
final class ReportGuidTask implements Runnable {
    private final GuidClient client;
    private final Context context;
    private final String mid;
    private final Map<String, String> extInfo;
    private final GuidReportCallBack callBack;

    ReportGuidTask(GuidClient client, Context context, String mid, Map<String, String> extInfo,
                   GuidReportCallBack callBack) {
        this.client = client;
        this.context = context;
        this.mid = mid;
        this.extInfo = extInfo;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            client.sendReport(context, mid, extInfo);
            if (callBack != null) {
                callBack.onSuccess();
            }
        } catch (NetworkException e) {
            Logger.error("guid report error " + e.toString(), e);
            if (callBack != null) {
                callBack.onError(-1, e.getMessage());
            }
        } catch (ServerException e) {
            Logger.error("guid report error " + e.toString(), e);
            if (callBack != null) {
                callBack.onError(e.getCode(), e.getMessage());
            }
        } catch (Exception e) {
            // IO 及其他失败
            Logger.error("guid report error " + e.toString(), e);
            if (callBack != null) {
                callBack.onError(-1, e.toString());
            }
        } finally {
            client.reportRunning = false;
        }
    }
}
