/*
 * Holds the single StartupTracker, created when getInstance first touches this class.
 */
package com.tencent.readsdk.module.startup;

final class StartupTrackerHolder {
    static final StartupTracker instance = new StartupTracker();
}
