/*
 * Callback that PullHeadCollapseTimer runs when an auto-hide collapse finishes and moves pullState
 * to -1.
 */
package com.tencent.readsdk.module.home.pull;

public interface PullReleaseListener {
    void onRelease();
}
