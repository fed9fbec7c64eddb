/*
 * A lazily created, process-wide holder of the HomeHost. getContext answers through that host, so
 * it returns null until setHomeModule has been given a non-null host.
 */
package com.tencent.readsdk.system;

import android.content.Context;

import com.tencent.readsdk.module.home.HomeHost;

public class SdkContext {

    private static SdkContext instance;

    private HomeHost homeModule;

    /**
     * Synchronized so that two threads calling it for the first time get the same instance.
     */
    public static synchronized SdkContext getInstance() {
        if (instance == null) {
            instance = new SdkContext();
        }
        return instance;
    }

    public SdkContext() {

    }

    public Context getContext() {
        if (this.homeModule != null) {
            return this.homeModule.getContext();
        }
        return null;
    }

    public HomeHost getHomeModule() {
        return this.homeModule;
    }

    public void setHomeModule(HomeHost homeModule) {
        this.homeModule = homeModule;
    }
}
