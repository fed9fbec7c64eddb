/*
 * The JVM builds INSTANCE once, under its class-initialization lock, so no extra locking is
 * needed.
 */
package com.tencent.oma.push.guid;

/**
 * 持有全局单例, 首次使用时创建
 */
final class GuidClientHolder {
    static final GuidClient INSTANCE = new GuidClient();
}
