/*
 * Runnable that scrolls a PinsPullRefreshView's inner scroll view to its top with
 * fullScroll(FOCUS_UP).
 */
package com.tencent.readsdk.module.home.pull;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {
    final PinsPullRefreshView refreshView;

    ScrollToTopRunnable(PinsPullRefreshView refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public void run() {
        refreshView.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
