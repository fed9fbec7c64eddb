/*
 * Holds the single StartupHelper, which is created when this holder class is first loaded.
 */
package com.tencent.readsdk.startup.init;

/**
 * StartupHelper单例持有类
 */
class SingletonHolder {
    static final StartupHelper instance = new StartupHelper();
}
