/*
 * Startup timing hooks that record nothing: isStarted reports false and trace ignores its input.
 */
package com.tencent.readsdk.module.startup;

import android.os.Process;

/**
 * 启动耗时统计（当前为空实现）
 */
public class StartupTracker {

    /**
     * The tag holds the process id, fixed when the class is loaded.
     */
    public static final String bootTag = "bootstartup" + Process.myPid();
    private static long firstStartTime = 0;
    private static long lastStartTime = 0;

    public static StartupTracker getInstance() {
        return StartupTrackerHolder.instance;
    }

    public boolean isStarted() {
        return false;
    }

    public void trace(String tag, String name, boolean force) {

    }

    public void recordEvent(String tag, String name) {
        trace(tag, name, false);
    }

}
