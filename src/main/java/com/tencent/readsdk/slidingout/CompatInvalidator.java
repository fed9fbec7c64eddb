/*
 * Redraws only the child's rectangle within the sliding layout on the next animation frame, using
 * ViewCompat; the layer and reflective invalidators extend it.
 */
package com.tencent.readsdk.slidingout;

import android.support.v4.view.ViewCompat;
import android.view.View;

class CompatInvalidator implements Invalidator {
    @Override
    public void invalidateChild(SlidingLayout slidingLayout, View child) {
        ViewCompat.postInvalidateOnAnimation(slidingLayout, child.getLeft(),
                child.getTop(), child.getRight(), child.getBottom());
    }
}
