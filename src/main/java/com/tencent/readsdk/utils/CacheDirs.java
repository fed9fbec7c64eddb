/*
 * Builds cache directory paths as plain strings. Each directory name below ends with the platform
 * separator, so names can be joined by simple concatenation. getImageCacheDir appends
 * data/news_image/ to the root string from StorageUtils and wraps the result in a File without
 * creating anything on disk.
 */
package com.tencent.readsdk.utils;

import java.io.File;

public class CacheDirs {

    public static final String separator = File.separator;

    /**
     * The trailing separator on each name lets the next segment be appended directly, with no
     * separator in between.
     */
    private static final String dataDir = "data" + separator;
    private static final String newsImageDir = "news_image" + separator;
    private static final String smallImageCacheDir = "small-image-cache" + separator;
    private static final String circleImageCacheDir = "circle-image-cache" + separator;
    private static final String largeImageCacheDir = "large-image-cache" + separator;
    private static final String pngImageCacheDir = "png_image_cache" + separator;
    private static final String ipImageCacheDir = "ip-image-cache" + separator;
    private static final String downloadDir = "download" + separator;
    private static final String newsSplashDir = "news_splash" + separator;
    private static final String extendedDir = "extended" + separator;
    private static final String newExtendedDir = "new_extended" + separator;
    private static final String photoImageDir = "photo_image" + separator;
    private static final String faceImageDir = "face_image" + separator;


    /**
     * 新闻图片缓存路径
     */
    public static File getImageCacheDir() {
        String cacheRootDir = StorageUtils.getCacheRootDir();
        // The root string is joined as is. For a path nested under the root, it must already end
        // with a separator; with a root of "/x/", the result is "/x/data/news_image/".
        String picPath = cacheRootDir + dataDir + newsImageDir;
        File picDir = new File(picPath);
        return picDir;
    }
}
