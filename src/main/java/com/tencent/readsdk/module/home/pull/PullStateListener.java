/*
 * Callback that receives a single flag telling whether the pull has become ready.
 */
package com.tencent.readsdk.module.home.pull;

public interface PullStateListener {
    void onStateChanged(boolean isReady);
}
