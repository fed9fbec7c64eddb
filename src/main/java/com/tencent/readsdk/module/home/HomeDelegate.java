package com.tencent.readsdk.module.home;

import android.content.Context;

import com.tencent.readsdk.module.home.main.HomeController;
import com.tencent.readsdk.startup.init.StartupTask;

public class HomeDelegate {
    private Context context;
    private volatile HomeController homeController;
    private volatile StartupTask cache;
    private HomeHost host;

    public HomeDelegate(HomeHost host){
        this.host = host;
        context = host.getContext();
    }

    /**
     * Double-checked lazy creation. The volatile field lets other threads see the fully built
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

    /**
     * Creates at most one StartupTask per delegate.
     */
    public StartupTask getCache(){
        if (cache == null){
            synchronized (this){
                if (cache == null){
                    cache = new StartupTask(context);
                }
            }
        }
        return cache;
    }

    /**
     * Requires getCache() to have been called first, because cache is not created here. The news
     * refresh runs only if a controller exists.
     */
    public void release(){
        if (homeController != null) {
            homeController.refreshNews();
        }
        cache.onFinish();
    }

    public void onResume(){

    }

    public void onPause(){

    }
}
