package com.tencent.readsdk.slidingout;

import android.view.View;

/**
 * Listener for events about sliding panes.
 */
public interface PanelSlideListener {
    /**
     * Called when a sliding pane's position changes.
     * @param panel The child view that was moved
     * @param slideOffset The new offset of this sliding pane
     */
    void onPanelSlide(View panel, float slideOffset);

    /**
     * Called when a sliding pane becomes slid completely open.
     * @param panel The child view that was slid to an open position
     */
    void onPanelOpened(View panel);

    /**
     * Called when a sliding pane becomes slid completely closed.
     * @param panel The child view that was slid to a closed position
     */
    void onPanelClosed(View panel);
}
