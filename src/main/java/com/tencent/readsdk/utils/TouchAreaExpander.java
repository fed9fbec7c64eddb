/*
 * Enlarges a view's touchable area: when run, it reads the view's current hit rectangle, grows it
 * by four margins and installs it on the parent as a touch delegate. It needs the view to be laid
 * out already, because getHitRect reads the view's current bounds.
 */
package com.tencent.readsdk.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class TouchAreaExpander implements Runnable {
    final View view;
    /**
     * These are pixel margins added on each side. The constructor takes them as top, left, right,
     * bottom, which is not Rect's left, top, right, bottom order.
     */
    final int top;
    final int left;
    final int right;
    final int bottom;
    /**
     * The hit rect is in parent coordinates, and the touch delegate is set on this view, so it
     * must be the view's direct parent.
     */
    final View parent;

    TouchAreaExpander(View view, int top, int left, int right, int bottom, View parent) {
        this.view = view;
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.parent = parent;
    }

    @Override
    public void run() {
        // getHitRect gives the view's bounds in parent coordinates. The rect is grown outward by
        // each margin.
        Rect rect = new Rect();
        this.view.getHitRect(rect);
        rect.top -= this.top;
        rect.left -= this.left;
        rect.right += this.right;
        rect.bottom += this.bottom;
        // Edges are clamped at 0. For example, top 10 with a top margin of 20 gives 0, not -10.
        if (rect.top < 0) {
            rect.top = 0;
        }
        if (rect.left < 0) {
            rect.left = 0;
        }
        if (rect.right < 0) {
            rect.right = 0;
        }
        if (rect.bottom < 0) {
            rect.bottom = 0;
        }
        // Replaces any touch delegate the parent already had, so only one view per parent can be
        // enlarged this way.
        this.parent.setTouchDelegate(new TouchDelegate(rect, this.view));
    }
}
