/*
 * ScrollView that forwards every scroll change to an optional ScrollListener and keeps its scroll
 * offset across measure and layout passes.
 */
package com.tencent.readsdk.module.home.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

//监听滚动事件
public class ObservableScrollView extends ScrollView {
    private ScrollListener scrollListener = null;
    /**
     * Offset captured in onMeasure and reapplied in onLayout; it is held as a float but always set
     * from int scroll values and cast back to int.
     */
    private float lastScrollX = 0;
    private float lastScrollY = 0;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置滚动接口
     */
    public void setScrollViewListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * 滚动的回调方法，当滚动的时候，类自动调用这个方法
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, x, y, oldx, oldy);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //onLayout会在测量完成后调用，重新设置滚动距离
        int scrollX = (int) lastScrollX;
        int scrollY = (int) lastScrollY;
        // super.onLayout may move the content, so the offset recorded before it is put back
        // afterwards; a view scrolled to y=300 stays at 300, with ScrollView.scrollTo clamping it
        // to the new content range.
        super.onLayout(changed, l, t, r, b);
        scrollTo(scrollX, scrollY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Captured here, ahead of the layout pass that follows measuring, so that onLayout can
        // restore it.
        lastScrollX = getScrollX();
        lastScrollY = getScrollY();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
