/*
 * Defers one controller.loadPage call. It captures the controller, direction and listener when
 * made and passes them unchanged to loadPage whenever an executor runs it.
 */
package com.tencent.readsdk.rss.channels.controller;

import com.tencent.readsdk.command.RequestListener;

class LoadPageRunnable implements Runnable {
    final int direction;
    final RequestListener response;
    final BaseChannelController controller;

    LoadPageRunnable(BaseChannelController controller, int direction, RequestListener response) {
        this.controller = controller;
        this.direction = direction;
        this.response = response;
    }

    @Override
    public void run() {
        this.controller.loadPage(this.direction, this.response);
    }
}
