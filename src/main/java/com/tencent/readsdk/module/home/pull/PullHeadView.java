/*
 * Pull-to-refresh header whose height follows the pull and whose centred RotationRadar turns with
 * it. A caller sets the height through setHeaderHeight while pulling and asks isReadyToRelease. It
 * then calls startRefreshing, which animates to refreshHeight and spins the radar, and later
 * refreshComplete. Height animations run on a PullHeadCollapseTimer made with this view;
 * startHeight and travelDistance are package-visible and set just before each timer starts.
 * pullState decides whether the ring's angle follows the height.
 */
package com.tencent.readsdk.module.home.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.tencent.readsdk.utils.DisplayUtil;

/**
 * 下拉刷新的头部：高度随下拉变化，中间是旋转的雷达
 */
public class PullHeadView extends FrameLayout {
    static final Interpolator interpolator = new CubicDecelerateInterpolator();
    private static final int COLLAPSE_DURATION = 300;

    /**
     * -1 while hidden (set again when an auto-hide collapse ends), 0 while pulled out, 1 while
     * refreshing.
     */
    int pullState = -1;
    PullReleaseListener releaseListener;
    /**
     * Collapse animation: height at its start, and how far it travels down.
     */
    int startHeight;
    int travelDistance;
    /**
     * Auto-hide lowers the height by offset and stops at minHeight.
     */
    int offset = 0;
    int minHeight = 0;
    /**
     * A pull this high is ready to release into a refresh.
     */
    private int refreshHeight;
    private String timeTag;
    private RotationRadar radar;
    private PullHeadCollapseTimer collapseTimer;

    public PullHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // refreshHeight is 60 dp in pixels; at density 2 it is 120 px.
        refreshHeight = DisplayUtil.dpToPx(getContext(), 60);
        radar = new RotationRadar(getContext());
        addView(radar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setStateListener(PullReleaseListener listener) {
        releaseListener = listener;
    }

    /**
     * While pulled, the ring turns with the height: a full turn at refreshHeight.
     */
    public void setHeaderHeight(int height) {
        // Negative heights from an over-pushed drag are clamped to 0 before they reach the layout
        // params.
        height = Math.max(height, 0);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without layout params, which happens before the view has a parent, only the state and
        // the ring are updated.
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
        // The first non-zero height moves a hidden header into the pulled-out state.
        if (height > 0 && pullState == -1) {
            pullState = 0;
        }
        // Multiplying before dividing keeps integer precision. With refreshHeight 120, a height of
        // 60 gives 60*360/120 = 180 degrees, and any height past 120 stays at 360. The guard
        // avoids a division by zero, and while refreshing (state 1) the spinning ring is left
        // alone.
        if (pullState != 1 && refreshHeight > 0) {
            radar.getRing().setAngle(Math.min(height, refreshHeight) * 360 / refreshHeight);
        }
    }

    private int getHeaderHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A negative lp.height is the MATCH_PARENT or WRAP_CONTENT constant rather than a size, so
        // the measured height is used instead.
        return lp != null && lp.height >= 0 ? lp.height : getHeight();
    }

    public boolean isReadyToRelease() {
        return getHeaderHeight() >= refreshHeight;
    }

    /**
     * Settles at the refresh height and spins the ring until refreshComplete.
     */
    public void startRefreshing() {
        // The state is set before the animation starts, so height updates made during it no longer
        // touch the ring's angle.
        pullState = 1;
        animateHeight(refreshHeight, false);
        radar.startRefresh();
    }

    public void refreshComplete() {
        // The state goes back to 0, not -1. The height is not changed here, so the header stays
        // out until animateHeight is called.
        radar.stopRefresh();
        radar.reset();
        pullState = 0;
    }

    /**
     * Animates the height to the target; with autoHide, the release listener hears when it ends.
     */
    public void animateHeight(int targetHeight, boolean autoHide) {
        // Cancelling first keeps two timers from driving the height at once.
        if (collapseTimer != null) {
            collapseTimer.cancel();
        }
        startHeight = getHeaderHeight();
        // Positive when shrinking: going from 150 px to a target of 120 px gives a travelDistance
        // of 30.
        travelDistance = startHeight - targetHeight;
        collapseTimer = new PullHeadCollapseTimer(this, COLLAPSE_DURATION);
        collapseTimer.autoHide = autoHide;
        collapseTimer.startTimer();
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
    }
}
