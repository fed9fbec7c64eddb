/*
 * Supplies the home screen with its context, size in pixels, resource helper and package context.
 */
package com.tencent.readsdk.module.home;

import android.content.Context;

import com.tencent.readsdk.module.home.main.ResourceHelper;

public interface HomeHost {
    Context getContext();
    int getHeight();
    int getWidth();
    ResourceHelper getResourceHelper();
    Context getPackageContext();
}
