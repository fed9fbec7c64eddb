/*
 * Drives the spinning refresh button in the home title bar: initTitleBar finds the bar and wires
 * its button to a TitleBarClickListener, and the start and stop methods run or clear a repeating
 * rotation on it. initTitleBar must run first, since both other methods dereference titleBar.
 * repeatCount is shared with RefreshAnimationListener, which reads and resets it.
 */
package com.tencent.readsdk.module.home.main;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class RefreshAnimator {
    HomeController controller;
    int repeatCount = 0;
    private TitleBarView titleBar;

    public RefreshAnimator(HomeController controller) {
        this.controller = controller;
    }

    public void initTitleBar() {
        titleBar = (TitleBarView) controller.getHomeView().findViewById(
                controller.getResourceHelper().getViewId("tencent_reading_title_bar_layout"));
        titleBar.getRefreshButton().setOnClickListener(new TitleBarClickListener(this));
    }

    public void startRefreshAnimation() {
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        // Ten repeats give eleven one-second turns about the button's center, and fillAfter false
        // leaves the button unrotated once the animation ends or is cleared.
        animation.setRepeatCount(10);
        animation.setFillAfter(false);
        animation.setAnimationListener(new RefreshAnimationListener(this));
        titleBar.getRefreshButton().startAnimation(animation);
        repeatCount = 0;
    }

    public void stopRefreshAnimation() {
        titleBar.getRefreshButton().clearAnimation();
    }
}
