/*
 * Runnable that holds a request and its parsed result until run, then passes both to the
 * listener's onData.
 */
package com.tencent.readsdk.command;

class NotifyDataTask implements Runnable {
    final HttpDataRequest httpDataRequest;
    final Object result;

    NotifyDataTask(HttpDataRequest httpDataRequest, Object result) {
        this.httpDataRequest = httpDataRequest;
        this.result = result;
    }

    @Override
    public void run() {
        this.httpDataRequest.listener.onData(this.httpDataRequest, this.result);
    }
}
