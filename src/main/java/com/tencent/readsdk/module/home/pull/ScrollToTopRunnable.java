package com.tencent.readsdk.module.home.pull;

import android.widget.ScrollView;

/**
 * Jumps the inner scroll view to its top; a Runnable for posting.
 */
class ScrollToTopRunnable implements Runnable {
    final PinsPullRefreshView outer;

    ScrollToTopRunnable(PinsPullRefreshView outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
