/*
 * Runs one requestGuid call and turns its outcome into a single callback: onSuccess with a
 * non-empty guid, otherwise onError. Failures without a server code report -1; a ServerException
 * passes its own code. With a null callback the result is only logged. applyRunning is cleared in
 * finally, so it is reset on every exit, even when the callback throws a RuntimeException, which
 * this task does not catch.
 */
package com.tencent.oma.push.guid;

import android.content.Context;

import com.tencent.oma.log.Logger;

import java.io.IOException;

/**
 * 异步申请GUID, 结果交给回调; 结束时清除 applyRunning
 */
final class ApplyGuidTask implements Runnable {
    private final GuidClient client;
    private final Context context;
    private final GuidCallBack callback;

    ApplyGuidTask(GuidClient client, Context context, GuidCallBack callback) {
        this.client = client;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // requestGuid 遇到运行时异常时返回空串, 其他失败以异常抛出
            String guid = client.requestGuid(context);
            if (callback != null) {
                if (DeviceUtils.isNullOrEmpty(guid)) {
                    callback.onError(-1, "guid apply failed");
                } else {
                    callback.onSuccess(guid);
                }
            }
        } catch (NetworkException e) {
            Logger.error("guid apply error " + e.toString(), e);
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        } catch (ServerException e) {
            Logger.error("guid apply error " + e.toString(), e);
            if (callback != null) {
                callback.onError(e.getCode(), e.getMessage());
            }
        } catch (IOException e) {
            Logger.error("guid apply error " + e.toString(), e);
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        } finally {
            client.applyRunning = false;
        }
    }
}
