/*
 * Pixel sizes for the sliding panel, computed from DeviceUtils once when the interface is first
 * initialized, so they keep the density and screen size of that moment.
 */
package com.tencent.readsdk.slidingout;

import com.tencent.readsdk.utils.DeviceUtils;

public interface SlidingDimens {
	public static final int panelWidth = (int) (400 * DeviceUtils.getDensity());
    /**
     * Multiplying by 1.0f forces float division. For example, at density 2 with a 1080 px short
     * side, 180 / 1080 ≈ 0.167.
     */
    public static final float edgeRatio = (DeviceUtils.dpToPx(90) * 1.0f) / (DeviceUtils.getScreenShortSide());

    public static final int shadowWidth = DeviceUtils.dpToPx(15);
    public static final int screenLongSide = DeviceUtils.getScreenLongSide();
}
