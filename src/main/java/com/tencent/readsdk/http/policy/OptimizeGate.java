/*
 * Decides whether connection optimization may be used: only when the enabled flag is set, neither
 * a proxy network nor an HTTP proxy host is detected, and the SIM has not changed while off Wi-Fi.
 */
package com.tencent.readsdk.http.policy;

import com.tencent.readsdk.system.NetStatusReceiver;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.NetworkProxyUtil;

/**
 * @Description 请求优化判定，决定是否可以使用连接优化
 */
public class OptimizeGate
{
    /**
     * Starts false, so every check fails until some code sets it to true.
     */
    public static boolean enabled = false;

    public static boolean isOptimizeAllowed()
    {
        boolean optimizeEnabled = true;
        boolean isProxy = NetworkProxyUtil.isProxyNetwork(SdkContext.getInstance().getContext());
        boolean hasHttpProxy = false;
        if (NetworkProxyUtil.getHttpHost(SdkContext.getInstance().getContext()) != null)
        {
            hasHttpProxy = true;
        }

        boolean isSimChangeBlocked = false;
        // A changed SIM blocks optimization only off Wi-Fi; on Wi-Fi it has no effect.
        if (DeviceUtils.hasSimChanged() && !NetStatusReceiver.isWifi())
        {
            isSimChangeBlocked = true;
        }

        if (enabled && optimizeEnabled && !isProxy && !hasHttpProxy && !isSimChangeBlocked)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
