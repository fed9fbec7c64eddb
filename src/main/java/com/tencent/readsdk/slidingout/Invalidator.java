package com.tencent.readsdk.slidingout;

import android.view.View;

/**
 * Invalidates a child {@link View} of a {@link SlidingLayout}.
 */
interface Invalidator {
    /**
     * Invalidate the given child.
     * @param slidingLayout The {@link SlidingLayout} that the child belongs to.
     * @param child The child view to invalidate.
     */
    void invalidateChild(SlidingLayout slidingLayout, View child);
}
