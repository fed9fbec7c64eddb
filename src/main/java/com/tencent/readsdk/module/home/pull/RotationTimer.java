/*
 * Drives RotationRadar's ring angle from 0 to 360 degrees once per duration, ticking about every
 * 15 ms, and restarts itself on finishing so the sweep repeats until cancel is called.
 */
package com.tencent.readsdk.module.home.pull;

import android.os.CountDownTimer;
import android.view.animation.AnimationUtils;

/**
 * <pre>
 * 驱动圆环角度的循环计时器
 * </pre>
 */

class RotationTimer extends CountDownTimer {
    /**
     * Kept as float so the division in onTick is floating-point; e.g. 250 ms into a 1000 ms
     * duration gives 0.25, or 90 degrees.
     */
    private float duration;
    private long startTime;
    final RotationRadar radar;

    RotationTimer(RotationRadar radar, long duration) {
        super(duration, 15);
        this.radar = radar;
        this.duration = duration;
    }

    public void startTimer() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        float normalizedTime = (AnimationUtils.currentAnimationTimeMillis() - startTime) / duration;
        if (radar.ring != null) {
            radar.ring.setAngle((int) (normalizedTime * 360));
        }
    }

    @Override
    public void onFinish() {
        radar.ring.setAngle(360);
        startTimer();
    }
}
