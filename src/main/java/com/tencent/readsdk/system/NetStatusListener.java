package com.tencent.readsdk.system;

/**
 * Called on the main thread after every refresh, even when the values are unchanged.
 */
public interface NetStatusListener {

    /**
     * 网络状态更变
     * 
     * @param oldStatus 之前的网络状态
     * @param newStatus 当前的网络状态
     * @param oldSubType 之前的网络子类型
     * @param newSubType 当前的网络子类型
     */
    void onNetStatusChanged(int oldStatus, int newStatus, int oldSubType, int newSubType);
}
