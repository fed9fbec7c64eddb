package com.tencent.readsdk.system;

import com.tencent.readsdk.path.LocalPaths;

public class SdkConfig {

    String sdkKey;

    public static SdkConfig getInstance() {
        return SdkConfigHolder.instance;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
        // Setting the key also sets the local storage root path from it.
        LocalPaths.setRootPath(this.sdkKey);
    }

    public String getSdkKey() {
        return this.sdkKey;
    }
}
