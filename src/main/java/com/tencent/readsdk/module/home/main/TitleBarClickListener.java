/*
 * Handles taps on the title-bar refresh button that RefreshAnimator.initTitleBar wires up. It
 * first reports a click event through BossReporter, then either asks the HomeController to show or
 * tells the user the network is unavailable.
 */
package com.tencent.readsdk.module.home.main;

import android.view.View;
import android.widget.Toast;

import com.tencent.readsdk.report.BossReporter;
import com.tencent.readsdk.system.NetStatusReceiver;

class TitleBarClickListener implements View.OnClickListener {
    final RefreshAnimator animator;

    TitleBarClickListener(RefreshAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onClick(View v) {
        //数据上报
        BossReporter.getInstance().trackEvent(
                animator.controller.getHost().getContext(), "boss_readsdk_refresh_click");
        // Only with network does it ask the controller to show; otherwise just a toast.
        if (NetStatusReceiver.isNetworkAvailable()) {
            animator.controller.show();
        } else {
            Toast.makeText(animator.controller.getHost().getContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
