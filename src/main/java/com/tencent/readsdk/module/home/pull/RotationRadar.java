/*
 * Lays out a RingEx ring view and animates its sweep angle for pull-to-refresh. Every constructor
 * runs initRing, initEvents and initAnimations in that order, so the ring exists before the
 * RotationTimer that writes its angle is built. startRefresh fills the ring to 360 degrees and
 * starts the timer, which loops until stopRefresh cancels it; reset sets the angle back to 0.
 */
package com.tencent.readsdk.module.home.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.utils.DeviceUtils;

/**
 * 下拉刷新时旋转的圆环
 **/
public class RotationRadar extends RelativeLayout {
    /**
     * Density is cast to int before multiplying, so a density of 2.75 counts as 2: 116*2/2 gives
     * 116, while a density of 3.0 gives 174.
     */
    private static final int bigSize = (116 * (int) DeviceUtils.getDisplayMetricsNoContext().density) / 2;
    private static final int smallSize = (52 * (int) DeviceUtils.getDisplayMetricsNoContext().density) / 2;
    private static final int smallRadius = smallSize;
    private static final int totalSize = bigSize + smallRadius;
    private static final int maxSize = totalSize + 10;
    RingEx ring;
    // 旋转动画
    private RotateAnimation rotateAnimation;
    // 淡入动画
    private AlphaAnimation fadeInAnimation;
    // 淡出动画
    private AlphaAnimation fadeOutAnimation;
    private RotationTimer rotateTimer;

    public RotationRadar(Context context) {
        super(context);
        init();
    }

    public RotationRadar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RotationRadar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initRing();
        initEvents();
        initAnimations();
    }

    private void initAnimations() {
        // The pivot is in absolute pixels; at density 3, bigSize 174 and smallRadius 78 put it at
        // (213, 39).
        rotateAnimation = new RotateAnimation(0.0F, 1.0F
                , (bigSize + smallRadius / 2), smallRadius / 2);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(350);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(350);
        fadeOutAnimation.setAnimationListener(new RotationAnimationListener(this));

        // The timer's 1000 ms period is one full 360-degree sweep of the ring in RotationTimer.
        rotateTimer = new RotationTimer(this, 1000);
    }

    private void initRing() {
        ring = new RingEx(SdkContext.getInstance().getHomeModule().getPackageContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RingEx.ringSize
                + 10, RingEx.ringSize + 5);
        ring.setLayoutParams(params);
        super.addView(ring);
    }

    public void initEvents() {
    }

    public void startRefresh() {
        ring.setAngle(360);
        // Clears any view animation on the ring before the timer starts driving its angle.
        ring.clearAnimation();
        rotateTimer.startTimer();
    }

    public void stopRefresh() {
        rotateTimer.cancel();
    }

    public void reset() {
        ring.setAngle(0);
    }

    public RingEx getRing() {
        return ring;
    }
}
