/*
 * Gives access to a lazily created single instance whose init prepares the local storage
 * directories.
 */
package com.tencent.readsdk.startup.init;

import com.tencent.readsdk.utils.FileUtils;

public class StartupHelper {

    public static StartupHelper getInstance() {
        // The JVM initializes the holder class once, on the first call to this method.
        return SingletonHolder.instance;
    }

    StartupHelper() {
    }

    /**
     * 初始化本地文件存储相关
     */
    public void init() {
        FileUtils.ensureDirs();
    }


}
