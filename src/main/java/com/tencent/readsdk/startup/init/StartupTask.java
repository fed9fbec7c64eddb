/*
 * Runs startup initialization for a given context in a fixed order: report session timing and the
 * reporter first, then id setup, then a network check and the local directories. Subclasses can
 * override each protected step.
 */
package com.tencent.readsdk.startup.init;

import android.content.Context;

import com.tencent.readsdk.report.BossReporter;
import com.tencent.readsdk.report.OmgIdManager;
import com.tencent.readsdk.report.server.ReportSessionCache;
import com.tencent.readsdk.system.NetStatusReceiver;

/**
 * 应用启动各种初始化
 */
public class StartupTask {
    private Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    public void run() {
        // report
        initReport();
        // Id setup runs after the report start time has been recorded.
        initEventReport();
        initCore();
    }

    /**
     * 初始化包含网络
     */
    protected void initSystemInfo() {
        // 网络环境
        NetStatusReceiver.isNetworkAvailable();
    }

    protected void initReport() {
        ReportSessionCache.getInstance().recordStartTime();
        BossReporter.getInstance();
    }

    protected void initEventReport() {
        // Exceptions from id initialization are swallowed, so the remaining steps still run.
        try {
            OmgIdManager.getInstance().initOmgId();
        } catch (Exception ex) {
        }
    }

    protected void initCore() {
        initSystemInfo();
        StartupHelper.getInstance().init();
    }

    public void onFinish() {

    }


}
