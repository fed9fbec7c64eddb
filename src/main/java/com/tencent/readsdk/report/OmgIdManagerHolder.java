package com.tencent.readsdk.report;

/**
 * <pre>
 * OmgIdManager 的单例初始化器
 * </pre>
 */

class OmgIdManagerHolder {
    /**
     * Constructed once on first getInstance(); the constructor already fetches the GUID and
     * creates the SDK instance.
     */
    static final OmgIdManager instance = new OmgIdManager();
}
