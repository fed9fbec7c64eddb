/*
 * Callback given an ObservableScrollView with its new and previous x and y scroll offsets.
 */
package com.tencent.readsdk.module.home.pull;

public interface ScrollListener {
    void onScrolled(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
