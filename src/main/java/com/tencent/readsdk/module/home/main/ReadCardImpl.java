/*
 * Serves as the card object for its host and as the HomeHost of the home screen. The expected
 * order is init, which stores the context and a Handler and registers with SdkContext, then
 * getCardView or onAdd, which run initInner once per add cycle to build the delegate, controller
 * and view and to run the startup task. onAdd then refreshes from the network or loads from the
 * cache, and onRemove releases the news list and startup task, clears isInit and unregisters.
 * Sizes given to setMaxSize take precedence, and zero values fall back to defaults in getHeight
 * and getWidth.
 */
package com.tencent.readsdk.module.home.main;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gionee.yourspage.cardinterface.IGioneeCardViewInterface;
import com.tencent.readsdk.job.cleanup.CleanService;
import com.tencent.readsdk.module.home.HomeDelegate;
import com.tencent.readsdk.module.home.HomeHost;
import com.tencent.readsdk.system.NetStatusReceiver;
import com.tencent.readsdk.system.SdkConfig;
import com.tencent.readsdk.system.SdkContext;
import com.tencent.readsdk.utils.DisplayUtil;
import com.tencent.readsdk.utils.ScopeConfig;
import com.tencent.readsdk.utils.StorageUtils;

public class ReadCardImpl implements IGioneeCardViewInterface, HomeHost {

    private boolean isInit = false;

    @Override
    public void setNetWorkAuthority(boolean netWorkAuthority) {

    }

    /**
     * The given path is stored in SdkConfig as the card file path.
     */
    @Override
    public void setCardFilePath(String filePath) {
        SdkConfig.getInstance().setCardFilePath(filePath);
    }

    @Override
    public void setMaxSize(int maxWidth, int maxHeight) {
        // Zero for either dimension lets getHeight or getWidth compute a default on first read.
        width = maxWidth;
        height = maxHeight;
    }

    @Override
    public void setAllowInvalidate(boolean isAllow) {

    }

    @Override
    public String getCardViewName() {
        return null;
    }

    @Override
    public void init(Context context) {
        // A no-argument Handler binds to the calling thread's looper, so init must run on a thread
        // that has one.
        SdkContext.getInstance().setHomeModule(this);
        mContext = context;
        mHandler = new Handler();
    }

    private void initMainDelegate() {
        // Each part is created only while it is null, so repeated initInner calls reuse them.
        if (mainDelegate == null) {
            mainDelegate = new HomeDelegate(this);
        }
        if (mHomeMgr == null) {
            mHomeMgr = mainDelegate.getController();
        }
    }

    private void initView() {
        if (mRoot == null) {
            mRoot = mHomeMgr.createView();
        }
    }

    private void initData() {
        // Calling getStartupTask here also creates the task that HomeDelegate.release needs later.
        mainDelegate.getStartupTask().run();
    }

    private void initInner() {
        // Runs in a fixed order: scope, cache directory as card file path, delegate and
        // controller, startup task, and the view last.
        isInit = true;
        ScopeConfig.loadScope();
        setCardFilePath(StorageUtils.setCacheRootDir());
        initMainDelegate();
        //启动数据拉取
        initData();
        //生成view
        initView();
    }

    @Override
    public void onAdd() {
        SdkContext.getInstance().setHomeModule(this);
        // onRemove clears isInit, so a later add runs initInner again. The existing delegate,
        // controller and root view are kept, because those steps only create objects that are
        // still null. Before any getCardView call, the context from init is the package context.
        if (!isInit) {
            getCardView(mContext);
        }
        //清理资源
        if (NetStatusReceiver.isNetworkAvailable()){
            CleanService.getInstance().startCleaning();
            mHomeMgr.show();
        } else {
            mHomeMgr.load();
        }
    }

    @Override
    public void onRemove() {
        // Drops every pending post on this handler so none of them runs after removal.
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mainDelegate != null) {
            mainDelegate.release();
        }
        isInit = false;
        //解绑
        SdkContext.getInstance().setHomeModule(null);
    }

    @Override
    public void onResume() {
        // Both calls need initInner to have run first, since mainDelegate and mHomeMgr are null
        // before that.
        mainDelegate.onResume();
        mHomeMgr.onResume();
    }

    @Override
    public void onPause() {
        mainDelegate.onPause();
        mHomeMgr.onPause();
    }

    @Override
    public Context getContext() {
        return mContext;
    }


    public ViewGroup getRoot() {
        return mRoot;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public HomeDelegate getMainDelegate() {
        return mainDelegate;
    }

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * view容器
     */
    private ViewGroup mRoot;
    /**
     * 异步
     */
    private Handler mHandler;
    /**
     * 代理类
     */
    private HomeDelegate mainDelegate;

    private HomeController mHomeMgr;

    private Context packageContext;

    @Override
    public View getCardView(Context context) {
        // The first context seen becomes the package context for good, and ResourceHelper is set
        // up with it before any view is inflated.
        if (packageContext == null) {
            packageContext = context;
            ResourceHelper.getInstance(packageContext);
        }
        if (!isInit) {
            initInner();
        }
        return this.mRoot;
    }

    private int width;
    private int height;

    @Override
    public int getHeight() {
        // The default is 450 dp converted with mContext, so init must have run first.
        if(height == 0){
            height = DisplayUtil.dpToPx(mContext,450);
        }
        return height;
    }

    @Override
    public int getWidth() {
        //宽度由上层控制
        if(this.width == 0&&getContext() != null){
            WindowManager wm = (WindowManager) getContext().getSystemService
                    (Context.WINDOW_SERVICE);
            this.width = wm.getDefaultDisplay().getWidth();
        }
        return this.width;
    }

    @Override
    public ResourceHelper getResourceHelper() {
        // Looked up on each call with the package context, so it only works after getCardView has
        // stored one.
        return ResourceHelper.getInstance(getPackageContext());
    }

    private void removeAllSubViews() {
        this.mRoot.removeAllViews();
    }

    @Override
    public Context getPackageContext() {
        return packageContext;
    }

}
