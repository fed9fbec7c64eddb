/*
 * Holds the BossReporter singleton, built when BossReporter.getInstance first loads this class.
 */
package com.tencent.readsdk.report;

/**
 * @func: BossReporter的单例初始化类
 */

class BossReporterHolder {
    static final BossReporter instance = new BossReporter();
}
