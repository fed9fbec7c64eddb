/*
 * Animation listener that RotationRadar attaches to its fade-out; it holds the radar, and its
 * start, repeat and end callbacks have empty bodies.
 */
package com.tencent.readsdk.module.home.pull;

import android.view.animation.Animation;

class RotationAnimationListener implements Animation.AnimationListener {
    final RotationRadar radar;

    RotationAnimationListener(RotationRadar radar) {
        this.radar = radar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
