/*
 * Counts repeats of the refresh-button rotation and shows a timeout toast when they run long; the
 * counter lives on RefreshAnimator, which zeroes it whenever a rotation starts.
 */
package com.tencent.readsdk.module.home.main;

import android.view.animation.Animation;
import android.widget.Toast;

class RefreshAnimationListener implements Animation.AnimationListener {
    final RefreshAnimator animator;

    RefreshAnimationListener(RefreshAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //10次动画循环后弹出请求超时
        if (animator.repeatCount++ > 8) {
            // The post-increment compares the old value, so starting from 0 the first count to
            // pass is 9, on the tenth repeat; the counter then restarts at 0.
            Toast.makeText(animator.controller.getHost().getContext(), "请求超时！", Toast.LENGTH_SHORT).show();
            animator.repeatCount = 0;
        }
    }
}
