package com.tencent.readsdk.slidingout;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Applies the child's layer paint from its layout params.
 */
class LayerInvalidator extends CompatInvalidator {
    @Override
    public void invalidateChild(SlidingLayout slidingLayout, View child) {
        // Only applies the layer paint. Unlike the parent class, it posts no region invalidate
        // here.
        ViewCompat.setLayerPaint(child,
                ((SlidingLayout.LayoutParams) child.getLayoutParams()).layerPaint);
    }
}
