/*
 * Runnable that holds a request, an HttpCode and a message until run. When run, it passes all
 * three to the listener's onError to report a failure.
 */
package com.tencent.readsdk.command;

import com.tencent.readsdk.http.network.HttpCode;

class NotifyErrorTask implements Runnable {
    final HttpDataRequest httpDataRequest;
    final HttpCode retCode;
    final String msg;

    NotifyErrorTask(HttpDataRequest httpDataRequest, HttpCode retCode, String msg) {
        this.httpDataRequest = httpDataRequest;
        this.retCode = retCode;
        this.msg = msg;
    }

    @Override
    public void run() {
        this.httpDataRequest.listener.onError(this.httpDataRequest, this.retCode, this.msg);
    }
}
