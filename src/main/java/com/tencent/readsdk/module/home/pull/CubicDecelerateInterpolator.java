/*
 * Eases animation progress x to (x-1)^3+1, fast at first and slowing to a stop: 0 gives 0, 0.5
 * gives 0.875 and 1 gives 1.
 */
package com.tencent.readsdk.module.home.pull;

import android.view.animation.Interpolator;

final class CubicDecelerateInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        input -= 1.0f;
        return (input * input * input + 1.0f);
    }
}
