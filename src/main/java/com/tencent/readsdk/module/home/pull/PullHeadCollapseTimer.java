/*
 * Animates a PullHeadView's height from startHeight down by travelDistance over a fixed duration,
 * writing a new height about every 15 ms through setHeaderHeight. Each tick turns the time elapsed
 * since startTimer into a fraction, passes it through PullHeadView.interpolator and reads the
 * view's startHeight, travelDistance, offset and minHeight fields directly. In auto-hide mode the
 * height is also lowered by offset and kept from going under minHeight. Finishing in that mode
 * moves the view's pullState to -1 and notifies its release listener on that change.
 */
package com.tencent.readsdk.module.home.pull;

import android.os.CountDownTimer;
import android.view.animation.AnimationUtils;

/**
 * <pre>
 * 回弹的timer
 * </pre>
 */
class PullHeadCollapseTimer extends CountDownTimer {
    private long startTime;
    private float invDuration;
    public String tag = null;
    public boolean autoHide = false;
    /**
     * Set false at the first tick that falls below minHeight and never set back, so on one timer
     * object later such ticks leave the height alone.
     */
    private boolean thresholdPending = true;
    final PullHeadView headView;

    public PullHeadCollapseTimer(PullHeadView header, long duration) {
        super(duration, 15);
        this.headView = header;
        // Reciprocal of the duration, so each tick multiplies the elapsed milliseconds by it to
        // get the fraction of time done.
        invDuration = 1.0f / duration;
    }

    public void startTimer() {
        // Use this rather than start() alone, since onTick measures elapsed time from this stamp.
        startTime = AnimationUtils.currentAnimationTimeMillis();
        start();
    }

    @Override
    public void onFinish() {
        if (autoHide) {
            // Only a change to -1 notifies the listener; a pullState already at -1 sends nothing.
            if (headView.pullState != -1) {
                headView.pullState = -1;
                if (headView.releaseListener != null) {
                    headView.releaseListener.onRelease();
                }
            }
        }
        // The final height is set exactly here, since tick times rarely land on the end of the
        // duration. Auto-hide ends as its ticks do: lowered by offset, not under minHeight.
        int end = headView.startHeight - headView.travelDistance;
        headView.setHeaderHeight(autoHide ? Math.max(end - headView.offset, headView.minHeight) : end);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        float normalizedTime = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime) * invDuration;
        float t = PullHeadView.interpolator.getInterpolation(normalizedTime);

        if (autoHide) {
            // Example: startHeight 300, travelDistance 200 and t 0.5 give 200; with offset 20 and
            // minHeight 100 the header is set to 180.
            int dy = (int) (headView.startHeight - t * headView.travelDistance);
            if (dy - headView.offset >= headView.minHeight) {
                headView.setHeaderHeight(dy - headView.offset);
            } else if (thresholdPending) {
                thresholdPending = false;
                headView.setHeaderHeight(headView.minHeight);
            }
        } else {
            headView.setHeaderHeight((int) (headView.startHeight - t * headView.travelDistance));
        }
    }
}
