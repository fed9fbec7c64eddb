/*
 * ViewGroup whose last child is the slideable page, with the other children behind it. onMeasure
 * marks that child and sizes every child to the full padded area; onLayout shifts the slideable
 * child right by slideOffset times slideRange. Touches pass through onInterceptTouchEvent and
 * onTouchEvent into a ViewDragHelper built with a SlidingDragCallback over this layout. The
 * package-visible methods (onPanelDragged, checkVelocity, prepareForDrag, updateCoveredViews, the
 * dispatch methods) keep offset, tint, visibility and listeners in step as the content moves.
 * unableToDrag is the per-gesture gate: it is recomputed on ACTION_DOWN and can only be raised
 * later in the same gesture.
 */
package com.tencent.readsdk.slidingout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Holds the page content as its slideable child. Dragging the content to the right uncovers the
 * mask behind it; a drag released far enough (or flung right) slides it fully open, which the
 * listener takes as "swiped away".
 */
public class SlidingLayout extends ViewGroup {

    /**
     * Chosen once when the class loads, by API level; it is how a tinted child's hardware layer
     * gets redrawn.
     */
    private static final Invalidator INVALIDATOR;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            INVALIDATOR = new LayerInvalidator();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            INVALIDATOR = new ReflectiveInvalidator();
        } else {
            INVALIDATOR = new CompatInvalidator();
        }
    }

    final ViewDragHelper dragHelper;
    View slideableView;
    /** 0 when the content covers the layout, 1 when it is slid fully to the right. */
    float slideOffset;
    /**
     * The slideable child's width, set in onLayout; it stays 0 until the first layout.
     */
    int slideRange;
    /**
     * Once true, the rest of the current gesture is left to the children.
     */
    boolean unableToDrag;
    boolean panelOpened;
    float openThreshold = 0.5f;
    boolean checkReleaseVelocity;

    private int sliderFadeColor;
    private Drawable shadowDrawable;
    private View maskView;
    private PanelSlideListener panelSlideListener;
    private boolean fullSlideEnabled;
    /**
     * With the default of 1, a move steeper than 45 degrees stops the slide.
     */
    private float slideAngle = 1f;
    private float initialMotionX;
    private float initialMotionY;
    private final int touchSlop;

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the framework from skipping this view's own drawing, where draw() paints the
        // shadow.
        setWillNotDraw(false);
        ViewCompat.setAccessibilityDelegate(this, new SlidingAccessibilityDelegate(this));
        // A sensitivity of 0.5 doubles the helper's touch slop compared with the default of 1.
        dragHelper = ViewDragHelper.create(this, 0.5f, new SlidingDragCallback(this));
        // A fling must pass 400 dp per second to count as one; at density 3 that is 1200 px/s.
        dragHelper.setMinVelocity(400 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSliderFadeColor(int color) {
        sliderFadeColor = color;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    public void setShadowDrawable(Drawable drawable) {
        shadowDrawable = drawable;
    }

    public void setMaskView(View view) {
        maskView = view;
    }

    public void setEdgeTrackingEnabled(boolean enabled) {
        // EDGE_LEFT lets the helper track drags that start at the left edge; 0 turns edge tracking
        // off.
        dragHelper.setEdgeTrackingEnabled(enabled ? ViewDragHelper.EDGE_LEFT : 0);
    }

    /** When false, a drag must start within the left edge area (SlidingDimens.edgeRatio). */
    public void setFullSlideEnabled(boolean enabled) {
        fullSlideEnabled = enabled;
    }

    /** The largest vertical-to-horizontal ratio a move may have and still slide the content. */
    public void setSlideAngle(float angle) {
        slideAngle = angle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        final int childCount = getChildCount();
        // Reset on every pass, so with no children slideableView stays null and touch handling
        // bails out.
        slideableView = null;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The last child is the content that slides; the others stay behind it.
            lp.slideable = i == childCount - 1;
            if (lp.slideable) {
                slideableView = child;
            }
            int childWidth = width - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
            int childHeight = height - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
            // Each child gets exactly the padded area minus its margins, clamped at 0 so large
            // margins never make a negative spec.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(childWidth, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            if (lp.slideable) {
                // Since slideRange is the child's own width, offset 1 moves it exactly one width.
                // With a width of 1080 and offset 0.5, its left edge sits 540 px past its margin.
                slideRange = child.getMeasuredWidth();
                left += (int) (slideOffset * slideRange);
            }
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        // Ending a gesture, or having no content, resets the helper so no drag carries over into
        // the next gesture.
        if (slideableView == null || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        final float x = ev.getX();
        final float y = ev.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            initialMotionX = x;
            initialMotionY = y;
            // A new gesture clears unableToDrag, unless full slide is off and the down lands right
            // of the edge area.
            unableToDrag = !fullSlideEnabled && x > getWidth() * SlidingDimens.edgeRatio;
        } else if (action == MotionEvent.ACTION_MOVE) {
            final float adx = Math.abs(x - initialMotionX);
            final float ady = Math.abs(y - initialMotionY);
            // Nothing is decided until the finger leaves the touch-slop circle.
            if (adx > touchSlop || ady > touchSlop) {
                // Example: adx 20 and ady 30 with slideAngle 1 give 30 > 20, so the gesture is
                // given up for good and scrolling children keep it.
                if (ady > adx * slideAngle) {
                    dragHelper.cancel();
                    unableToDrag = true;
                }
            }
        }
        if (unableToDrag) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // After a gesture is given up, events get the default handling. ACTION_DOWN still reaches
        // the helper, so a new gesture can start.
        if (unableToDrag && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // While the helper settles the content after a release, each frame moves it and then asks
        // for the next frame.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Called as the content moves: updates the offset, the mask's alpha and the fade tint.
     */
    void onPanelDragged(int newLeft) {
        // Before the first layout slideRange is 0; returning early keeps the division below from
        // using it.
        if (slideableView == null || slideRange == 0) {
            slideOffset = 0;
            return;
        }
        final LayoutParams lp = (LayoutParams) slideableView.getLayoutParams();
        // Example: with no padding or margin, newLeft 540 and slideRange 1080 give an offset of
        // 0.5, so the mask's alpha becomes 0.5.
        slideOffset = (float) (newLeft - getPaddingLeft() - lp.leftMargin) / slideRange;
        if (maskView != null) {
            maskView.setAlpha(1 - slideOffset);
        }
        dimChildView(slideableView, slideOffset);
        if (panelSlideListener != null) {
            panelSlideListener.onPanelSlide(slideableView, slideOffset);
        }
    }

    /**
     * A release steeper than the slide angle ends this gesture's dragging.
     */
    void checkVelocity(float xvel, float yvel) {
        // Example: with slideAngle 1, a release at yvel 900 and xvel 600 counts as vertical.
        if (Math.abs(yvel) > Math.abs(xvel) * slideAngle) {
            unableToDrag = true;
        }
    }

    private void dimChildView(View child, float offset) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // The tint's alpha scales with the offset. A fade colour of alpha 200 gives alpha 100 at
        // offset 0.5, with the RGB unchanged; a fade colour of alpha 0 never tints.
        if (offset > 0 && (sliderFadeColor >>> 24) != 0) {
            int alpha = (int) (((sliderFadeColor >>> 24)) * offset);
            int color = (alpha << 24) | (sliderFadeColor & 0xffffff);
            // The paint is kept in the child's LayoutParams so the same one is reused on every
            // frame.
            if (lp.layerPaint == null) {
                lp.layerPaint = new Paint();
            }
            lp.layerPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_OVER));
            // The tint works by drawing the child's hardware layer through the paint's colour
            // filter. The layer type is set once, and later calls only swap the filter.
            if (child.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                child.setLayerType(View.LAYER_TYPE_HARDWARE, lp.layerPaint);
            }
            // The filter is changed after the layer exists, so INVALIDATOR is asked to redraw the
            // child's layer.
            INVALIDATOR.invalidateChild(this, child);
        } else if (child.getLayerType() != View.LAYER_TYPE_NONE) {
            if (lp.layerPaint != null) {
                lp.layerPaint.setColorFilter(null);
            }
            child.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /** Makes every child visible again before the content moves off them. */
    void prepareForDrag() {
        // Reverses updateCoveredViews: children hidden as covered must be visible before the
        // content moves off them.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == INVISIBLE) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    /** Hides the children an opaque panel covers fully; shows the others. */
    void updateCoveredViews(View panel) {
        // If the panel is null, has no background or has a translucent one, opaque is false and
        // every other child is shown; the null check also keeps the panel's bounds from being
        // read.
        final boolean opaque = panel != null && panel.getBackground() != null
                && panel.getBackground().getOpacity() == PixelFormat.OPAQUE;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child == panel) {
                continue;
            }
            // Only children lying wholly inside the panel's bounds count as covered; any overhang
            // keeps a child visible.
            final boolean covered = opaque && child.getLeft() >= panel.getLeft() && child.getTop() >= panel.getTop()
                    && child.getRight() <= panel.getRight() && child.getBottom() <= panel.getBottom();
            child.setVisibility(covered ? INVISIBLE : VISIBLE);
        }
    }

    /** A child behind the content is covered while the content is closed over it. */
    boolean isCovered(View child) {
        // The comparison is exact: any offset above 0, however small, means the children are
        // uncovered.
        return child != null && slideableView != null && child != slideableView && slideOffset == 0;
    }

    void dispatchPanelOpened(View panel) {
        if (panelSlideListener != null) {
            panelSlideListener.onPanelOpened(panel);
        }
        // The window-state event tells accessibility services that the screen's content changed.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    void dispatchPanelClosed(View panel) {
        if (panelSlideListener != null) {
            panelSlideListener.onPanelClosed(panel);
        }
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The shadow lies along the content's left edge, over what the content uncovers.
        if (shadowDrawable == null || slideableView == null) {
            return;
        }
        // The shadow ends at the content's current left edge and extends its intrinsic width
        // leftward over the uncovered area. Because it is drawn after super.draw, it lies above
        // the children.
        final int right = slideableView.getLeft();
        shadowDrawable.setBounds(right - shadowDrawable.getIntrinsicWidth(), slideableView.getTop(),
                right, slideableView.getBottom());
        shadowDrawable.draw(canvas);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when the source has them; otherwise only the width and height carry
        // over.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Makes addView convert foreign params, so the casts to LayoutParams in measure, layout
        // and drag code hold.
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /** True for the child that slides. */
        boolean slideable;
        /** Paint of the child's layer while it is tinted. */
        Paint layerPaint;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
