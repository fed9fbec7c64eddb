/*
 * Builds the home view and drives its news list and refresh animation for one host. createView
 * must run first: it inflates HomeView with the host's package context, then creates the
 * RefreshAnimator and the NewsList, which looks up its child views inside the already inflated
 * HomeView. After that, show refreshes from the network and load reads the cache, and both start
 * the refresh animation first.
 */
package com.tencent.readsdk.module.home.main;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.readsdk.module.home.HomeHost;

public class HomeController {

    private Context context;
    private HomeView homeView;
    private NewsList newsList;
    private RefreshAnimator refreshAnimator;

    private final ResourceHelper resourceHelper;
    private HomeHost host;

    public HomeController(Context context, HomeHost host) {
        this.context = context;
        // The helper is resolved from the host context passed in, not from the package context
        // used to inflate the views.
        this.resourceHelper = ResourceHelper.getInstance(this.context);
        this.host = host;
    }

    public ResourceHelper getResourceHelper() {
        return resourceHelper;
    }

    public ViewGroup createView() {
        //整体布局
        homeView =  new HomeView(host.getPackageContext());
        // Inflation has to come before initNewsList, because the NewsList constructor finds its
        // views inside homeView.
        homeView.inflateContent(host.getPackageContext());
        //快报刷新动画
        initRefreshAnimator();
        //快报列表初始化工作
        initNewsList();
        return homeView;
    }

    public void initRefreshAnimator(){
        refreshAnimator = new RefreshAnimator(this);
        refreshAnimator.initTitleBar();
    }

    public void initNewsList(){
        newsList = new NewsList(this.context, this);
    }

    public RelativeLayout getHomeView(){
        return homeView;
    }

    /**
     * show() and load() need createView() first, since refreshAnimator and newsList are created only
     * there.
     */
    public void show(){
        refreshAnimator.startRefreshAnimation();
        newsList.show();
    }

    public void load(){
        refreshAnimator.startRefreshAnimation();
        newsList.loadChannel();
    }

    public void stopRefreshAnimation(){
        refreshAnimator.stopRefreshAnimation();
    }

    public void onResume(){
        // newsList is null until createView has run, so lifecycle calls that arrive earlier are
        // ignored.
        if (newsList != null){
            newsList.onResume();
        }
    }

    public void onPause(){
        if (newsList != null){
            newsList.onPause();
        }
    }

    public void releaseNewsList() {
        if (newsList != null){
            newsList.releaseChannel();
        }
    }
    public HomeHost getHost() {
        return host;
    }
}
