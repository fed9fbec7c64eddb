/*
 * Runnable that, when run, notifies the request's listener of completion through onComplete.
 */
package com.tencent.readsdk.command;

class NotifyCanceledTask implements Runnable {
    final HttpDataRequest httpDataRequest;

    NotifyCanceledTask(HttpDataRequest httpDataRequest) {
        this.httpDataRequest = httpDataRequest;
    }

    @Override
    public void run() {
        this.httpDataRequest.listener.onComplete(this.httpDataRequest);
    }
}
