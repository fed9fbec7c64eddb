/*
 * Callback that receives either the GUID string or an error code with a message.
 */
package com.tencent.oma.push.guid;

/**
 * GUID请求结果回调
 */
public interface GuidCallBack {

    public void onSuccess(String guid);

    public void onError(int code, String mesg);

}
