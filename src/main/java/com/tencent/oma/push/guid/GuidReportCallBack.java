/*
 * Callback for a report outcome: onSuccess with no data, or an error code with a message.
 */
package com.tencent.oma.push.guid;

/**
 * GUID上报结果回调
 */
public interface GuidReportCallBack {

    public void onSuccess();

    public void onError(int code, String mesg);

}
