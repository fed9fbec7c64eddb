/*
 * Tracks the device's connection state in static fields and tells others when it changes.
 * updateNetworkStatus first saves the old status, sub-type, name and proxy. It then recomputes
 * them from the Android connectivity, Wi-Fi and proxy services. If the name or proxy text changed,
 * it calls HttpUrlEngine.releaseLock and queues a background IP lookup and log line. Every call,
 * changed or not, posts the old and new status and sub-type to the listeners on the main thread.
 * isNetworkAvailable forces such a refresh before reading netStatus, while isWifi and isMobile
 * only read the last computed value.
 */
package com.tencent.readsdk.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.readsdk.http.network.HttpUrlEngine;
import com.tencent.readsdk.shareprefrence.ConfigPreferences;
import com.tencent.readsdk.task.NamedRunnable;
import com.tencent.readsdk.task.TaskExecutor;
import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.LogUtils;
import com.tencent.readsdk.utils.NetworkProxyUtil;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetStatusReceiver {
    
    private boolean enabled = true;
    
    /**
     * 0 means no network, 1 Wi-Fi and 2 mobile. It is volatile so readers on other threads see the
     * latest value written by updateNetworkStatus.
     */
    public static volatile int netStatus = 0;
    
    /**
     * 2, 3 and 4 stand for 2G, 3G and 4G, and 0 for unknown. It is only written on the mobile path
     * or by the forced-3G cases, so it keeps its old value when the status moves to Wi-Fi or to no
     * network.
     */
    public static volatile int netSubType = 0;
    
    /**
     * On mobile this holds the subscriber id plus the sub-type digit, and on Wi-Fi the SSID or
     * "wifi". It is compared as text with the previous value to detect a change.
     */
    public static String netName = "unkown";
    
    /**
     * Filled only by the background task queued after a name or proxy change, so it stays empty
     * until the first such change.
     */
    public static String ipAddress = "";
    
    /**
     * Holds the proxy host and port text, or this placeholder when there is no proxy, so it is
     * never empty when compared.
     */
    public static String apnName = "tencent_reading_none";
    
    /**
     * Listeners run on the main thread. Because the list is copy-on-write, iterating it walks a
     * snapshot, so the list can change during a notification without breaking the loop.
     */
    CopyOnWriteArrayList<NetStatusListener> listeners = new CopyOnWriteArrayList<NetStatusListener>();
    
    /**
     * Package-private; the shared instance comes from NetStatusReceiverHolder.
     */
    NetStatusReceiver() {
    }
    
    /**
     * The holder class is only initialized on the first call, and the JVM makes that
     * initialization thread-safe.
     */
    public static NetStatusReceiver getInstance() {
        return NetStatusReceiverHolder.instance;
    }
    
    /**
     * 同步更新网络信息
     */
    public synchronized void updateNetworkStatus() {
        // These values are saved before the update methods overwrite the shared static fields. The
        // method is synchronized so two refreshes cannot mix their saved and new values.
        int oldNetStatus = netStatus;
        int oldNetSubType = netSubType;
        String oldNetName = netName;
        String oldProxyName = apnName;
        
        // Order matters: updateNetworkName reads the netStatus and netSubType that
        // updateNetworkType has just set.
        updateNetworkType();
        updateNetworkName();
        updateApnName();
        boolean nameChanged = false;
        // A sub-type change on mobile also counts, because the digit is part of netName; for
        // example, going from 3G to 4G turns "X3" into "X4".
        if (!oldNetName.equals(netName)
            || !oldProxyName.equals(apnName)) {
            nameChanged = true;
            LogUtils.info(
                "NetStatusReceiver",
                "网络改变："
                + "Old - ["
                + oldNetName + " (proxy):" + oldProxyName
                + "]  --->  "
                + "New - ["
                + netName + " (proxy):" + apnName
                + "]");
        }
        
        notifyNetworkChanged(nameChanged);
        // Listeners are told on every call, even when nothing changed.
        notifyListeners(oldNetStatus, netStatus, oldNetSubType, netSubType);
    }
    
    /**
     * Without a context it returns at once, so netStatus and netSubType keep their previous
     * values.
     */
    private void updateNetworkType() {
        // 更新网络类型
        if (SdkContext.getInstance().getContext()== null) {
            // 没有上下文...无法确定
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) SdkContext.getInstance().getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean mobileConnected = mobInfo != null && mobInfo.isConnectedOrConnecting();
        boolean wifiConnected = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        // A connected active network that is neither mobile nor Wi-Fi leaves noNetwork false. It
        // then falls to the last branch and is reported as mobile 3G.
        boolean noNetwork = (networkInfo == null && !mobileConnected && !wifiConnected)
                || (networkInfo != null && !networkInfo.isConnectedOrConnecting());

        // Mobile counts only while the active network is not Wi-Fi, so Wi-Fi wins when mobile
        // stays connected in the background.
        if (mobileConnected && (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
            // 移动网络
            netStatus = 2;
            updateMobileSubtype(mobInfo);
        } else if (wifiConnected) {
            // WIFI
            netStatus = 1;
        } else if (noNetwork) {
            // 无网
            netStatus = 0;
        } else {
            // 移动网络
            netStatus = 2;
            // 其他 临时当成3G
            netSubType = 3;
        }
        
        // In debuggable builds with the simulate-3G preference on, any connected state, Wi-Fi
        // included, is reported as mobile 3G. No network still stays 0.
        if (DeviceUtils.isDebuggable()
                && ConfigPreferences.isSimulate3g()) {
            // 如果是Debug版,默认使用移动网络
            if (netStatus != 0) {
                netStatus = 2;
                netSubType = 3;
            }
        }
    }
    
    /**
     * Maps GPRS, EDGE, CDMA, 1xRTT and IDEN to 2, LTE to 4, and UNKNOWN or a null info to 0. Every
     * other sub-type falls to the default of 3.
     */
    private void updateMobileSubtype(NetworkInfo mobInfo) {
        if (mobInfo == null) {
            netSubType = 0;
            return;
        }
        int subType = mobInfo.getSubtype();
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // 2G
                netSubType = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                // 4G
                netSubType = 4;
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // 未知
                netSubType = 0;
                break;
            default:
                // 3G
                netSubType = 3;
                break;
        }
    }
    
    @SuppressWarnings("deprecation")
    private void updateNetworkName() {
        // The name is reset first, so a name from an earlier status never survives when the status
        // is now no network.
        netName = "unkown";
        
        if (isMobile()) {
            netName = DeviceUtils.getSubscriberId() + netSubType;
        } else if (isWifi()) {
            // If the Wi-Fi service lookup throws, the name falls back to "wifi" instead of failing
            // the whole refresh.
            try {
                WifiManager wifiManager = (WifiManager) SdkContext.getInstance().getContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info == null || info.getSSID() == null || "".equals(info.getSSID())) {
                    netName = "wifi";
                    
                } else {
                    netName = info.getSSID();
                }
            } catch (Exception ex) {
                netName = "wifi";
            }
        }
        
        // Keeps netName non-empty, so the equals check in updateNetworkStatus always has a real
        // string to compare.
        if (netName == null || netName.length() <= 0) {
            netName = "unkown";
        }
    }
    
    private void updateApnName() {
        // 获取代理通道名称
        apnName = NetworkProxyUtil.getProxyHostPort(SdkContext.getInstance().getContext());
        if (TextUtils.isEmpty(apnName)) {
            // 没有代理通道
            apnName = "tencent_reading_none";
        }
    }
    
    /**
     * 打印网络相关信息。网络变动时会主动调用
     */
    final void logNetworkInfo() {
        // Builds one line of carrier, data network and IP and logs it. It runs inside the
        // background task queued by notifyNetworkChanged.
        StringBuilder networkInfoSb = new StringBuilder();
        String operator = " 运营商：";
        String operatorStr = DeviceUtils.getSubscriberId();
        // Known IMSI prefixes map to carrier labels. Any other value, and an empty or null one, is
        // logged as "未知 IMSI:" plus the raw value.
        if (null != operatorStr && !"".equals(operatorStr)) {
            if (operatorStr.startsWith("46000") || operatorStr.startsWith("46002")) {
                operatorStr = "中国移动";
            } else if (operatorStr.startsWith("46001")) {
                operatorStr = "中国联通";
            } else if (operatorStr.startsWith("46003")) {
                operatorStr = "中国电信";
            } else {
                operatorStr = "未知 IMSI:" + operatorStr;
            }
        } else {
            operatorStr = "未知 IMSI:" + operatorStr;
        }
        operatorStr = "[" + operatorStr + "]";
        String dataNetwork = " 数据网络：";
        // On mobile the label comes from netSubType, with any value outside 2 to 4 shown as
        // unknown. On Wi-Fi it uses the SSID held in netName.
        if (isMobile()) {
            switch (netSubType) {
                case 2:
                    dataNetwork = dataNetwork + "[2G]";
                    break;
                case 3:
                    dataNetwork = dataNetwork + "[3G]";
                    break;
                case 4:
                    dataNetwork = dataNetwork + "[4G]";
                    break;
                default:
                    dataNetwork = dataNetwork + "[未知]";
                    break;
            }
        } else if (isWifi()) {
            dataNetwork = dataNetwork + "[WIFI 识别码(SSID):" + netName + "]";
        } else {
            dataNetwork = dataNetwork + "[未连接]";
        }
        String ip = " IP：[" + ipAddress + "] ";
        networkInfoSb.append(operator).append(operatorStr).append(dataNetwork).append(ip);
        LogUtils.info("NetStatusReceiver", "当前网络网络信息：" + networkInfoSb.toString());
    }
    
    private void notifyNetworkChanged(boolean nameChanged) {
        if (nameChanged) {
            // Runs only when the name or proxy changed, and before the background task is queued.
            HttpUrlEngine.releaseLock();
            
            TaskExecutor.submit(new NamedRunnable("NetStatusReceiver_doSomeWorkForNetworkLib") {
                @Override
                public void run() {
                    // The IP lookup runs off the calling thread, and the log comes after it so the
                    // line includes the new address.
                    ipAddress = DeviceUtils.getIpAddress(true);
                    logNetworkInfo();
                }
            }, 2);
        }
    }
    
    /**
     * These parameters hide the static fields of the same name. The runnable captures this call's
     * values, so listeners see this refresh's data even if a later refresh runs before the post
     * executes.
     */
    private void notifyListeners(final int oldNetStatus, final int netStatus, final int oldNetSubType,
            final int netSubType) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    Iterator<NetStatusListener> iter = listeners.iterator();
                    while (iter.hasNext()) {
                        NetStatusListener item = iter.next();
                        item.onNetStatusChanged(oldNetStatus, netStatus, oldNetSubType, netSubType);
                    }
                }
            }
        });
    }
    
    /**
     * 当前使用的是否为Wifi.
     */
    public static boolean isWifi() {
        // Reads the last computed value without refreshing it.
        return netStatus == 1;
    }
    
    /**
     * 当前使用的是否为移动网络.
     */
    public static boolean isMobile() {
        return netStatus == 2;
    }
    
    /**
     * 同步更新网络源状态，并返回网络源是否可用
     */
    public static boolean isNetworkAvailable() {
        // 同步获取当前网络状态
        getInstance().updateNetworkStatus();
        // With no context the refresh changes nothing, so at start-up, while netStatus is still 0,
        // this returns false.
        return netStatus != 0;
    }
}
