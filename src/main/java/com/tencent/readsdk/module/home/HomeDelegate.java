/*
 * Lazily creates and hands out one HomeController and one StartupTask for a single HomeHost, and
 * tears them down in release. Both getters use double-checked locking on volatile fields with this
 * object as the lock, so concurrent first calls still build only one of each. The context is read
 * from the host once, in the constructor, and passed to both objects.
 */
package com.tencent.readsdk.module.home;

import android.content.Context;

import com.tencent.readsdk.module.home.main.HomeController;
import com.tencent.readsdk.startup.init.StartupTask;

public class HomeDelegate {
    private Context context;
    private volatile HomeController homeController;
    private volatile StartupTask startupTask;
    private HomeHost host;

    public HomeDelegate(HomeHost host){
        this.host = host;
        context = host.getContext();
    }

    /**
     * Built on the first call from the stored context and the host; later calls return that same
     * controller.
     */
    public HomeController getController(){
        if (homeController == null){
            synchronized (this){
                if (homeController == null) {
                    homeController = new HomeController(context,host);
                }
            }
        }
        return homeController;
    }

    public StartupTask getStartupTask(){
        if (startupTask == null){
            synchronized (this){
                if (startupTask == null){
                    startupTask = new StartupTask(context);
                }
            }
        }
        return startupTask;
    }

    /**
     * Requires getStartupTask() to have been called first, because the task is not created here.
     * The news list is released only if a controller exists.
     */
    public void release(){
        if (homeController != null) {
            homeController.releaseNewsList();
        }
        startupTask.onFinish();
    }

    public void onResume(){

    }

    public void onPause(){

    }
}
