/*
 * Base activity that wraps the content inside a SlidingLayout, so swiping the panel fully open
 * finishes the activity. Unless sliding is disabled, both setContentView overloads install the
 * "tencent_reading_activity_sliding_back" layout. They place the caller's content in its
 * "sliding_pane" view and register this activity as the panel listener. onPanelOpened then marks
 * the close as a swipe, runs onBeforeFinish and finishes with a fade instead of the slide-out
 * animation. resourceResolver must be assigned before super.onCreate runs, because every layout,
 * view, drawable and animation id is looked up through it.
 */
package com.tencent.readsdk.slidingout;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.readsdk.module.home.main.ResourceHelper;

/**
 * <p>
 * 所有Activity实现右滑返回
 */
public abstract class SlidingBaseActivity extends FragmentActivity implements
        PanelSlideListener {

    private SlidingLayout slidingLayout;
    private GradientDrawable shadowDrawable;
    /**
     * Set only by onPanelOpened; finishWithAnimation reads it to choose the exit transition.
     */
    protected boolean swipeClosed;
    private View maskView;
    /**
     * Passed to setEdgeTrackingEnabled and false unless a subclass sets it before the content view
     * is installed.
     */
    private boolean edgeTracking;
    private boolean slidingDisabled; //是否可以滑动退出，true：不可以
    protected ResourceHelper resourceResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slideInAnimation();
    }

    @Override
    public void setContentView(int layoutResID) {

        if (slidingDisabled) {
            super.setContentView(layoutResID);
            return;
        }

        // The wrapper layout becomes the window content. The caller's layout is inflated with the
        // pane as root, which attaches it directly as the pane's child.
        super.setContentView(resourceResolver.getLayoutId("tencent_reading_activity_sliding_back"));

        slidingLayout = (SlidingLayout) findViewById(resourceResolver.getViewId("sliding_pane"));
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(layoutResID, slidingLayout);

        setupSlidingPane();
    }

    @Override
    public void setContentView(View view) {

        if (slidingDisabled) {
            super.setContentView(view);
            return;
        }

        super.setContentView(resourceResolver.getLayoutId("tencent_reading_activity_sliding_back"));

        slidingLayout = (SlidingLayout) findViewById(resourceResolver.getViewId("sliding_pane"));
        slidingLayout.addView(view);

        setupSlidingPane();
    }

    private void setupSlidingPane() {
        maskView = findViewById(resourceResolver.getViewId("mask"));
        // A fully transparent fade colour gives the panel no tint.
        slidingLayout.setSliderFadeColor(Color.TRANSPARENT);
        slidingLayout.setPanelSlideListener(this);
        // The cast needs the shadow resource to be a GradientDrawable; any other drawable type
        // throws ClassCastException here.
        shadowDrawable = (GradientDrawable) getResources().getDrawable(
                resourceResolver.getDrawableId("tencent_reading_bg_slidinglayout_shadow"));
        slidingLayout.setShadowDrawable(shadowDrawable);
        slidingLayout.setMaskView(maskView);
        // Runs last so that maskView and shadowDrawable are already assigned; applySlidingSettings
        // skips any of them that is still null.
        applySlidingSettings();
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelOpened(View panel) {
        // Covers sliding being disabled after the pane was set up: a completed swipe then no
        // longer finishes the activity.
        if (slidingDisabled) {
            return;
        }
        swipeClosed = true;
        onBeforeFinish();
        finishWithAnimation();
    }

    @Override
    public void onPanelClosed(View panel) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void applySlidingSettings() {
        if (null != slidingLayout) {
            slidingLayout.setEdgeTrackingEnabled(edgeTracking);
            slidingLayout.setFullSlideEnabled(false);
            slidingLayout.setSlideAngle(0.6f);
        }

        if (null != maskView) {
            // 0x4c << 24 gives 0x4C000000, black with alpha 76 of 255, about 30% opacity.
            maskView.setBackgroundColor(0x4c << 24);
        }

        if (shadowDrawable != null) {
            // The shadow is shadowWidth wide and as tall as the screen's long side, so it spans
            // the full edge in either orientation.
            shadowDrawable.setSize(SlidingDimens.shadowWidth,
                    SlidingDimens.screenLongSide);
        }
    }

    /**
     * 普通activity进入动画
     */
    protected void slideInAnimation() {
        this.overridePendingTransition(resourceResolver.getAnimId("tencent_reading_push_left_in"), resourceResolver.getAnimId("tencent_reading_none"));
    }

    /**
     * 普通activity退出动画
     */
    protected void exitAnimation() {
        this.overridePendingTransition(resourceResolver.getAnimId("tencent_reading_none"),
                resourceResolver.getAnimId("tencent_reading_push_right_out"));
    }
    
    public void finishWithAnimation() {
        // finish is called before overridePendingTransition so that the override applies to this
        // finish. After a swipe, enter animation 0 means none and the old screen fades out
        // quickly; otherwise exitAnimation slides it out to the right.
        finish();

        if (swipeClosed) {
            this.overridePendingTransition(0, resourceResolver.getAnimId("tencent_reading_fade_out_very_fast"));
        } else {
            exitAnimation();
        }
    }

    /**
     * Empty by default; called only from onPanelOpened, just before finishWithAnimation.
     */
    protected void onBeforeFinish() {

    }

}
