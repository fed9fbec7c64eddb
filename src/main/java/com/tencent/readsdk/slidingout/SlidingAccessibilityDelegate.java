/*
 * Accessibility delegate for a SlidingLayout that hides the children the layout reports as
 * covered. Node info is built in three steps. The default delegate fills a separate copy, selected
 * properties are copied back, and then class, source, parent and children are set here. Only
 * visible, uncovered children are listed. The same coverage test also blocks events from covered
 * children.
 */
package com.tencent.readsdk.slidingout;

import android.graphics.Rect;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

class SlidingAccessibilityDelegate extends AccessibilityDelegateCompat {
    private final Rect tempRect = new Rect();
    final SlidingLayout slidingLayout;

    SlidingAccessibilityDelegate(SlidingLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // The super call fills an obtained copy rather than info, because info's children are
        // rebuilt below. copyNodeInfo transfers the wanted fields, and the copy is then recycled
        // to the pool.
        final AccessibilityNodeInfoCompat superNode = AccessibilityNodeInfoCompat.obtain(info);
        super.onInitializeAccessibilityNodeInfo(host, superNode);

        copyNodeInfo(info, superNode);
        superNode.recycle();

        info.setClassName(SlidingLayout.class.getName());
        info.setSource(host);

        // Uses the accessibility parent rather than the raw view parent, and sets it only when
        // that parent is a View.
        final ViewParent parent = ViewCompat.getParentForAccessibility(host);
        if (parent instanceof View) {
            info.setParent((View) parent);
        }

        // Add the visible children that are not covered.
        final int childCount = slidingLayout.getChildCount();
        // Children that are covered or not VISIBLE are left out and keep whatever importance they
        // already had.
        for (int i = 0; i < childCount; i++) {
            final View child = slidingLayout.getChildAt(i);
            if (!isViewCovered(child)
                    && (child.getVisibility() == View.VISIBLE)) {
                // Each listed child is marked important so accessibility services include it under
                // this node.
                ViewCompat.setImportantForAccessibility(child,
                        ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);

                info.addChild(child);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(SlidingLayout.class.getName());
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // Events from covered views are not sent.
        if (isViewCovered(child)) {
            // Returning false stops the event from propagating, so nothing a covered child reports
            // reaches accessibility services.
            return false;
        }
        
        return super.onRequestSendAccessibilityEvent(host, child, event);
    }

    public boolean isViewCovered(View view) {
        return slidingLayout.isCovered(view);
    }

    private void copyNodeInfo(AccessibilityNodeInfoCompat dest,
            AccessibilityNodeInfoCompat src) {
        // Reuses the tempRect field for both bounds instead of allocating. Each read is copied to
        // dest before the next read overwrites the Rect.
        final Rect rect = tempRect;

        src.getBoundsInParent(rect);
        dest.setBoundsInParent(rect);

        src.getBoundsInScreen(rect);
        dest.setBoundsInScreen(rect);

        dest.setVisibleToUser(src.isVisibleToUser());

        dest.setPackageName(src.getPackageName());
        dest.setClassName(src.getClassName());
        dest.setContentDescription(src
                .getContentDescription());

        dest.setEnabled(src.isEnabled());
        dest.setClickable(src.isClickable());
        dest.setFocusable(src.isFocusable());
        dest.setFocused(src.isFocused());

        dest.setAccessibilityFocused(src
                .isAccessibilityFocused());
        dest.setSelected(src.isSelected());
        dest.setLongClickable(src.isLongClickable());

        // Actions are copied as a single bitmask through the int overload.
        dest.addAction(src.getActions());
        dest.setMovementGranularities(src
                .getMovementGranularities());
    }
}
