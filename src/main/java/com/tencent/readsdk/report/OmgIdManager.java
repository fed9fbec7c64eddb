/*
 * Creates the OMG-ID SDK and keeps the OMG ID and business ID it reports. The single instance
 * comes from OmgIdManagerHolder; building it reads the GUID through BossReporter, so BossReporter
 * is built first, then creates the SDK with the MID, GUID and empty QQ and WeChat values.
 * initOmgId then asks the SDK for IDs, which OmgIdInitCallback writes into omgId and omgBizId;
 * until that succeeds the getters return empty strings. SDK errors reach reportError through
 * OmgLogCallbackAdapter and are sent as 'boss_omgid_error' events.
 */
package com.tencent.readsdk.report;

import android.content.Context;

import com.tencent.mid.api.MidService;
import com.tencent.oma.push.guid.GuidSdkException;
import com.tencent.omgid.OMGIDSdk;
import com.tencent.omgid.OnOmgEntityDispatchCallback;
import com.tencent.omgid.exception.IllegalParamException;
import com.tencent.readsdk.module.startup.StartupTracker;
import com.tencent.readsdk.system.PropertiesSafeWrapper;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.LogUtils;
import com.tencent.readsdk.utils.StringUtils;

import java.util.Properties;

public class OmgIdManager {
    /**
     * Field initializers run before the constructor body, so this context is set before
     * initOmgIdSdk uses it.
     */
    private Context context = SdkContext.getInstance().getContext();
    private OMGIDSdk omgIdSdk;
    /**
     * Written by OmgIdInitCallback and read through the getters; volatile makes each write visible
     * to reads on any thread.
     */
    volatile String omgId;
    volatile String omgBizId;

    OmgIdManager() {
        if (StartupTracker.getInstance().isStarted()) {
            StartupTracker.getInstance().recordEvent(StartupTracker.bootTag, "Application OmgIdManager init start");
        }
        initOmgIdSdk();
        if (StartupTracker.getInstance().isStarted()) {
            StartupTracker.getInstance().recordEvent(StartupTracker.bootTag, "Application OmgIdManager init end");
        }
    }

    public static OmgIdManager getInstance() {
        return OmgIdManagerHolder.instance;
    }

    private void initOmgIdSdk() {
        // On any failure guid stays "" and the SDK is still created with it; the failure is logged.
        String guid = "";
        try {
            guid = BossReporter.getInstance().getGuid(context);
        } catch (GuidSdkException e) {
            LogUtils.e("omg-id-sdk", "cannot get GUID...", e);
        } catch (Exception e) {
            LogUtils.e("omg-id-sdk", "cannot get GUID...", e);
        }

        omgIdSdk = OMGIDSdk.getInstance(context, "YOUR_OMGID_APP_ID",
                MidService.getMid(context), guid, BossReporter.getQq(), BossReporter.getWxOpenId());

        // 错误日志回调函数设置（Optional，非强制要求）
        omgIdSdk.setOmgLogCallback(new OmgLogCallbackAdapter(this));
    }

    /**
     * initOmgId with callback
     */
    public void initOmgId() {
        if (StartupTracker.getInstance().isStarted()) {
            StartupTracker.getInstance().recordEvent(StartupTracker.bootTag, "OmgIdManager initOmgId start");
        }
        // Call only after construction; an exception from initOmgId skips the QQ, WeChat and MID
        // setters and is logged.
        try {
            OnOmgEntityDispatchCallback mOmgIdCallback = new OmgIdInitCallback(this);
            omgIdSdk.initOmgId(mOmgIdCallback);
            OMGIDSdk.setQQ(BossReporter.getQq());
            OMGIDSdk.setWX(BossReporter.getWxOpenId());
            OMGIDSdk.setMid(MidService.getMid(context));
        } catch (Exception e) {
            LogUtils.e("omg-id-sdk", "initOmgId failed", e);
        }
        if (StartupTracker.getInstance().isStarted()) {
            StartupTracker.getInstance().recordEvent(StartupTracker.bootTag, "OmgIdManager initOmgId end");
        }
    }

    public String getOmgId() {
        // Returns an empty string until the init callback has stored a non-empty ID.
        return StringUtils.nullToEmpty(omgId);
    }

    public String getOmgBizId() {
        return StringUtils.nullToEmpty(omgBizId);
    }

    /**
     * Sends the error with device ID, error code and message plus fixed os and pt fields;
     * BossReporter leaves the OMG IDs empty for this event name.
     */
    final void reportError(IllegalParamException exception) {
        Properties properties = new PropertiesSafeWrapper();
        String andriodID = DeviceUtils.getAndroidId(SdkContext.getInstance().getContext());
        properties.put("devid", andriodID);
        properties.put("err_code", exception.getErrorCode());
        properties.put("err_msg", StringUtils.nullToEmpty(exception.getMessage()));
        properties.put("os", "android");
        properties.put("pt", "8");
        BossReporter.getInstance().trackEvent(context, "boss_omgid_error", properties);
    }
}
