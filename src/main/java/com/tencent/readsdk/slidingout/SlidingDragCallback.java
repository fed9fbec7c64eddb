/*
 * ViewDragHelper callback that lets the layout's slideable child move horizontally, within
 * slideRange pixels of its start. It reads and writes SlidingLayout's package-private fields
 * directly. A drag is captured either through tryCaptureView or through an edge drag, and every
 * move is passed to onPanelDragged. On release the child settles at the open or the closed end.
 * When the helper goes idle, the callback dispatches opened or closed and updates panelOpened.
 */
package com.tencent.readsdk.slidingout;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class SlidingDragCallback extends ViewDragHelper.Callback {
    final SlidingLayout slidingLayout;

    SlidingDragCallback(SlidingLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        if (slidingLayout.unableToDrag) {
            return false;
        }

        return ((SlidingLayout.LayoutParams) child.getLayoutParams()).slideable;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // Acts only once dragging has stopped. An offset of exactly 0 counts as closed; any other
        // offset, including a partial one, counts as opened.
        if (slidingLayout.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            if (slidingLayout.slideOffset == 0) {
                slidingLayout.updateCoveredViews(slidingLayout.slideableView);
                slidingLayout.dispatchPanelClosed(slidingLayout.slideableView);
                slidingLayout.panelOpened = false;
            } else {
                slidingLayout.dispatchPanelOpened(slidingLayout.slideableView);
                slidingLayout.panelOpened = true;
            }
        }
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        slidingLayout.prepareForDrag();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top,
            int dx, int dy) {
        slidingLayout.onPanelDragged(left);
        slidingLayout.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        SlidingLayout.LayoutParams lp = (SlidingLayout.LayoutParams) releasedChild.getLayoutParams();

        int left = slidingLayout.getPaddingLeft() + lp.leftMargin;
        // && binds before ||, so any rightward fling opens, any leftward fling closes, and a
        // zero-velocity release opens only past openThreshold. For example, with xvel 0,
        // slideOffset 0.6 and threshold 0.5, left becomes start + slideRange.
        if (xvel > 0 || xvel == 0 && slidingLayout.slideOffset > slidingLayout.openThreshold) {
            left += slidingLayout.slideRange;
        }

        if (slidingLayout.checkReleaseVelocity) {
            slidingLayout.checkVelocity(xvel, yvel);
        }

        // Keeps the child's current top, so the settle moves it horizontally only.
        slidingLayout.dragHelper.settleCapturedViewAt(left, releasedChild.getTop());
        slidingLayout.invalidate();
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return slidingLayout.slideRange;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        final SlidingLayout.LayoutParams lp = (SlidingLayout.LayoutParams) slidingLayout.slideableView.getLayoutParams();
        
        final int startBound = slidingLayout.getPaddingLeft() + lp.leftMargin;
        final int endBound = startBound + slidingLayout.slideRange;
        
        // Keeps left within [startBound, endBound]. With start 0 and range 500, -20 becomes 0 and
        // 620 becomes 500.
        return Math.min(Math.max(left, startBound), endBound);
    }

    @Override
    public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        // captureChildView does not go through tryCaptureView, so an edge drag captures the
        // slideable view whatever unableToDrag or the slideable flag say.
        slidingLayout.dragHelper.captureChildView(slidingLayout.slideableView, pointerId);
    }
}
