/*
 * Converts dp to px with the display density of the given context.
 */
package com.tencent.readsdk.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of the current display.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }
}
