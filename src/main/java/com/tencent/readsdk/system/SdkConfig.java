package com.tencent.readsdk.system;

import com.tencent.readsdk.path.LocalPaths;

public class SdkConfig {

    String cardFilePath;

    public static SdkConfig getInstance() {
        return SdkConfigHolder.instance;
    }

    public void setCardFilePath(String cardFilePath) {
        this.cardFilePath = cardFilePath;
        // Setting the path also sets the local storage root path from it.
        LocalPaths.setRootPath(this.cardFilePath);
    }

    public String getCardFilePath() {
        return this.cardFilePath;
    }
}
