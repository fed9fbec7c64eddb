/*
 * Configures the WDK statistics service once and sends custom events through it with a common set
 * of fields added. The single instance comes from BossReporterHolder, so the first getInstance
 * runs initWdk, recording start and end with StartupTracker when that tracker has started.
 * trackEvent passes caller fields to buildProperties, which adds device, version, ID and page
 * fields before WDKService.trackCustomEvent sends them. getGuid also reads from WDKService and is
 * used by OmgIdManager while it builds its SDK.
 */
package com.tencent.readsdk.report;

import android.content.Context;
import android.os.Build;

import com.tencent.oma.push.guid.GuidSdkException;
import com.tencent.oma.push.guid.Mode;
import com.tencent.omg.WDK.WDKConfig;
import com.tencent.omg.WDK.WDKService;
import com.tencent.readsdk.module.startup.StartupTracker;
import com.tencent.readsdk.system.PropertiesSafeWrapper;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.ScopeConfig;
import com.tencent.stat.StatConfig;

import java.util.Properties;

public class BossReporter {
    /**
     * Version and channel strings are read once when the class loads and reused for every event.
     */
    private static final String osVersion = "Android " + Build.VERSION.RELEASE;
    private static final String appVersion = DeviceUtils.getVersionName();
    private static final String channelId = DeviceUtils.getSdkVersion();

    BossReporter() {
        if (StartupTracker.getInstance().isStarted()) {
            StartupTracker.getInstance().recordEvent(StartupTracker.bootTag, "BossSdkManager start");
        }
        initWdk(SdkContext.getInstance().getContext());
        if (StartupTracker.getInstance().isStarted()) {
            StartupTracker.getInstance().recordEvent(StartupTracker.bootTag, "BossSdkManager end");
        }
    }

    public static BossReporter getInstance() {
        return BossReporterHolder.instance;
    }

    /**
     * 页面所属Activity名字，通过toString() 截取
     */
    public static String getActivityName(Context context) {
        if (context != null) {
            String str = context.toString();
            // Takes the text between the last '.' and the first '@', so a toString of
            // 'a.b.MainActivity@1a2b' gives 'MainActivity'; a string without '@' makes substring
            // throw.
            str = str.substring(str.lastIndexOf(".") + 1, str.indexOf("@"));
            return str;
        }
        return "Unknown";
    }

    /**
     * 微信openId，当前固定为空
     */
    public static String getWxOpenId() {
        return "";
    }

    /**
     * QQ号，当前固定为空
     */
    public static String getQq() {
        return "";
    }

    public void initWdk(Context context) {
        try {
            DeviceUtils.getDeviceId();
            WDKConfig.setAppKey("YOUR_WDK_APP_KEY");
            WDKConfig.setMaxBatchReportCount(10);
            // 发送策略
            WDKConfig.setStatSendStrategy(3);
            // 设置是否安心参与反网络劫持模块
            WDKConfig.setEnableSmartReporting(true);

            if (DeviceUtils.isDebuggable()) {
                // 关闭未捕获异常记录
                StatConfig.setAutoExceptionCaught(false);
            }

            // 调试开关
            WDKConfig.setDebugEnable(DeviceUtils.isDebuggable());
            WDKConfig.setEnableStatService(true);

            WDKConfig.setInstallChannel(DeviceUtils.getSdkVersion());
            // 配置数据库保存的最大记录数
            WDKConfig.setMaxStoreEventCount(10000);
            // 配置允许同时启用的聚合事件最大个数
            WDKConfig.setMaxParallelTimmingEvents(4096);
            // 设置最大上报Retry数，避免上报数据不断从各种缓存重复读取上报。
            WDKConfig.setMaxSendRetryCount(10);
            WDKConfig.setRunningMode(Mode.POSITIVE);
            WDKConfig.setGuidDomain("guid.example");
        } catch (Exception e) {
            // Any configuration exception skips the remaining setters and is only printed;
            // construction still completes.
            e.printStackTrace();
        }
    }

    /**
     * 封装事件参数
     */
    private Properties buildProperties(Context context, Properties properties, String eventName) {
        // A caller's PropertiesSafeWrapper gets the fields written into it; any other Properties
        // is handed to a new PropertiesSafeWrapper, and null starts an empty one.
        if (null == properties) {
            properties = new PropertiesSafeWrapper();
        } else if (!(properties instanceof PropertiesSafeWrapper)) {
            properties = new PropertiesSafeWrapper(properties);
        }
        // For 'boss_omgid_error', the event OmgIdManager.reportError sends, both IDs are left
        // empty and OmgIdManager.getInstance is not called.
        properties.put("omgid", eventName.equals("boss_omgid_error")
                ? "" : OmgIdManager.getInstance().getOmgId());
        properties.put("omgbizid", eventName.equals("boss_omgid_error")
                ? "" : OmgIdManager.getInstance().getOmgBizId());
        properties.put("idfa", "");
        properties.put("os_ver", osVersion);
        properties.put("app_ver", appVersion);
        properties.put("channel_id", channelId);
        properties.put("android_id", DeviceUtils.readAndroidId(context));

        properties.put("qq", getQq());
        properties.put("wx_openid", getWxOpenId());
        properties.put("call_type", ScopeConfig.defaultScope);
        properties.put("page_id", getActivityName(context));

        properties.put("ref_page_id", "");
        properties.put("is_auto", "1");
        return properties;
    }

    /**
     * 上报BOSS事件
     */
    public void trackEvent(Context context, String eventId) {
        trackEvent(context, eventId, null);
    }

    /**
     * Exceptions from building or sending are caught and dropped, so a failed report is never seen
     * by the caller.
     */
    public void trackEvent(Context context, String eventId, Properties properties) {
        try {
            WDKService.trackCustomEvent(SdkContext.getInstance().getContext()
                    , eventId, buildProperties(context, properties, eventId));
        } catch (Exception e) {

        }
    }

    /**
     * The context argument is not used; the SDK context is passed instead, and a GuidSdkException
     * reaches the caller.
     */
    public String getGuid(Context context) throws GuidSdkException {
        return WDKService.getGuid(SdkContext.getInstance().getContext());
    }
}
