/*
 * Holds the single SdkConfig, created when this class first loads.
 */
package com.tencent.readsdk.system;

class SdkConfigHolder {

    static final SdkConfig instance = new SdkConfig();
}
