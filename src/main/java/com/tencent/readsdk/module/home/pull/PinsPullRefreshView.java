/*
 * Pull-to-refresh container that inflates a PullHeadView header, an ObservableScrollView and a
 * root LinearLayout, and inspects touches in dispatchTouchEvent before its children see them. A
 * downward drag that begins with the scroll view at its top moves state from DONE to PENDING to
 * RELEASE_TO_REFRESH while the header stretches. On release, triggerRefresh either starts
 * refreshing and notifies the PullStateListener, or collapses the header. It registers itself on
 * the header as its PullReleaseListener, whose onRelease returns state to DONE.
 */
package com.tencent.readsdk.module.home.pull;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.tencent.readsdk.module.home.main.ResourceHelper;
import com.tencent.readsdk.system.SdkContext;

//下拉刷新布局，头部视图随手指下拉而展开
public class PinsPullRefreshView extends LinearLayout implements
        PullReleaseListener {
    /**
     * Touch-tracking states stored in state; the public setState takes these same raw ints, 0 to
     * 3.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PENDING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;
    private boolean hasHeader = true;
    ObservableScrollView scrollView;
    private PullHeadView headView;
    //用户按在屏幕上时的指针id
    private int pointerId;
    /**
     * Y of the tracked pointer where drag distance is measured from; in PENDING it stays at the
     * press point until the slop is exceeded.
     */
    private float lastY;
    //状态
    private int state;
    //指定能够拖动的最小距离
    private int touchSlop;
    private PullStateListener refreshListener;
    private LinearLayout rootLayout;
    private Context context = null;
    private boolean enablePull = true;

    public PinsPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PinsPullRefreshView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init() {
        // The inflated layout has to provide pull_head_view, pins_scroll_view and root_layout,
        // otherwise these lookups return null and later calls on them fail.
        ResourceHelper resourceHelper = SdkContext.getInstance().getHomeModule().getResourceHelper();
        LayoutInflater.from(context).inflate(
                resourceHelper.getLayoutId("tencent_reading_pins_pull_to_refresh_view"), this, true);
        headView = (PullHeadView) findViewById(
                resourceHelper.getViewId("pull_head_view"));
        scrollView = (ObservableScrollView) findViewById(
                resourceHelper.getViewId("pins_scroll_view"));
        rootLayout = (LinearLayout) findViewById(
                resourceHelper.getViewId("root_layout"));
        state = STATE_DONE;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headView.setStateListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!enablePull) {
            return super.dispatchTouchEvent(e);
        }
        if (hasHeader) {
            if (state == STATE_REFRESHING) {
                return super.dispatchTouchEvent(e);
            }

            switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Remember where the motion event started
                    pointerId = MotionEventCompat.getPointerId(e, 0);
                    lastY = e.getY();
                    // Sets PENDING only when the scroll view is at its top; its return value is
                    // not used here.
                    canPull();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pointerId = -1;
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        triggerRefresh(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pointerId == -1) {
                        break;
                    }
                    //判断状态是否是可以下拉和是否可以刷新,从ACTION_DOWN和ACTION_MOVE中进行判断
                    if (state == STATE_DONE) {
                        // This check repeats on every move, so a drag that starts mid-list becomes
                        // a pull once the list reaches its top.
                        canPull();
                    }
                    if (state == STATE_PENDING) {
                        float currentY = MotionEventCompat.getY(e,
                                MotionEventCompat.findPointerIndex(e, pointerId));
                        int dY = (int) (currentY - lastY);
                        // A downward move shorter than the slop stays PENDING, measured from lastY.
                        if (dY > 0 && dY < touchSlop) {
                            // Example with touchSlop 8: a first move of +5 px stays PENDING
                            // without updating lastY, so a later +9 measured from the press point
                            // crosses the slop.
                            break;
                        }
                        lastY = currentY;
                        if (dY <= 0) {
                            state = STATE_DONE;
                        } else {
                            state = STATE_RELEASE_TO_REFRESH;
                            //向子视图传递取消事件
                            e.setAction(MotionEvent.ACTION_CANCEL);
                            // Sending ACTION_CANCEL ends the children's handling of this gesture,
                            // such as the scroll view's own drag, before the header takes over.
                            // The same event then reaches the block below with dY 0, because lastY
                            // was just updated.
                            super.dispatchTouchEvent(e);
                        }
                    }
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        float currentY = MotionEventCompat.getY(e,
                                MotionEventCompat.findPointerIndex(e, pointerId));
                        int dY = (int) (currentY - lastY);
                        lastY = currentY;
                        //如果正在拖着
                        updateHeaderHeight(headView.getHeight() + 4 * dY / 9);
                        // The move is consumed, so children see no moves while the header is being
                        // dragged.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A new finger becomes the tracked one, and lastY restarts at its position so
                    // the header doesn't jump by the gap between fingers.
                    final int index = MotionEventCompat.getActionIndex(e);
                    lastY = MotionEventCompat.getY(e, index);
                    pointerId = MotionEventCompat.getPointerId(e, index);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                    //处理手指抬起的情况，同时用第二个手指替代lastY
                    handlePointerUp(e);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    //处理手指抬起的情况
    private void handlePointerUp(MotionEvent ev) {
        //得到抬起手指索引(非pointerId)
        final int pointerIndex = MotionEventCompat
                .getActionIndex(ev);
        //得到抬起手指pointerId
        final int upPointerId = MotionEventCompat
                .getPointerId(ev, pointerIndex);
        // Tracking switches only when the tracked finger lifts: it moves to index 1 if the lifted
        // finger was index 0, otherwise to 0, and lastY is reset to that finger's Y.
        if (upPointerId == pointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastY = MotionEventCompat.getY(ev, newPointerIndex);
            pointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    //设置头部高度
    private void updateHeaderHeight(int newHeight) {
        headView.setHeaderHeight(newHeight);
    }

    /**
     * 如果垂直可滚动元素为空，root的childView数量等于1
     *
     * @return boolean
     */
    private boolean canPull() {
        // With a single child in rootLayout it returns true without touching state, so state stays
        // as it was.
        if (rootLayout.getChildCount() == 1) {
            return true;
        }
        boolean atTop = scrollView.getScrollY() <= 0;
        if (atTop) {
            state = STATE_PENDING;
        }
        return atTop;
    }

    public void refreshComplete(boolean isUserAction) {
        if (headView != null) {
            // The header animates closed only if a refresh was running. State itself stays
            // REFRESHING here and changes only through onRelease or setState, so until then
            // touches pass straight to the children.
            if (state == STATE_REFRESHING) {
                headView.animateHeight(0, isUserAction);
            }
            if (isUserAction) {
                headView.refreshComplete();
            }
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    private void triggerRefresh(final boolean isUserAction) {
        // When the header isn't ready, state is left unchanged and only the header is animated
        // back to zero height.
        if (headView.isReadyToRelease()) {
            headView.startRefreshing();
            state = STATE_REFRESHING;

            if (refreshListener != null) {
                refreshListener.onStateChanged(isUserAction);
            }
        } else {
            //回到原位
            headView.animateHeight(0, false);
        }
    }

    public void setOnRefreshListener(PullStateListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public void onRelease() {
        // The header calls this back as the listener registered in init; returning to DONE lets a
        // new pull begin.
        state = STATE_DONE;
    }

    public void setPullTimeTag(String timeTag) {
        headView.setTimeTag(timeTag);
    }

    public void setEnablePull(boolean enable) {
        enablePull = enable;
    }
}
