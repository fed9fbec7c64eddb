package com.tencent.readsdk.model.pojo;

/**
 * 图片的使用场景枚举
 */
public enum ImageType {
    /**
     * 小图
     */
    SMALL_IMAGE,
    /**
     * 大图
     */
    LARGE_IMAGE,
    /**
     * 闪屏图
     */
    SPLASH_IMAGE,
    /**
     * 扩展图
     */
    EXTENDED_IMAGE,
    /**
     * 列表图
     */
    LIST_IMAGE,
    /**
     * 列表三图
     */
    LIST_THREE_IMAGE,
    /**
     * 列表大图
     */
    LIST_LARGE_IMAGE,
    /**
     * 列表图标
     */
    LIST_ICON_IMAGE
}
