/*
 * Keeps every local storage path as a static string derived from one root, with user data nested
 * under a folder for each app version. The field initializers run while rootPath is still unset,
 * and only setRootPath recomputes every path from a real root, so it must be called before any
 * path is used. createRssDirectory then creates the rss folder on disk.
 */
package com.tencent.readsdk.path;

import android.os.Environment;

import com.tencent.readsdk.utils.DeviceUtils;

import java.io.File;
import java.net.URLEncoder;

/************************************
 *
 * 本地路径配置
 *
 */
public class LocalPaths {
    public static String rootPath;
    /**
     * Paths are built by plain concatenation, so the root must end with a separator; for example,
     * a root of /sdcard/app/ gives /sdcard/app/log/.
     */
    public static String logPath = rootPath + "log/";
    public static String onlineLogPath;
    public static String onlineVideoLogPath;
    public static String syncPath = rootPath + "sync/";
    public static String downloadPath = rootPath + "download/";

    public static String dataPath = rootPath + "data/";
    /**
     * The version code segment keeps data from different app versions apart; for example, version
     * 120 gives data/120/.
     */
    public static String userDataPath = dataPath + DeviceUtils.getVersionCode() + "/";

    public static String newsLogPath = rootPath + "NewsLog/";
    public static String tempPath = dataPath + "temp/";

    public static String rssPath = userDataPath + "rss/";
    public static String mediaPath = rssPath + "media/";
    public static String newsMsgPath = userDataPath + "newsmsg/";
    public static String imagePath = userDataPath + "image/";
    public static String hotWordsPath = userDataPath + "hotwords/";
    public static String specialReportPath = userDataPath + "specialreport/";
    public static String marketPath = rootPath + "market/";

    /**
     * user agent
     */
    public static final String userAgent = URLEncoder.encode("NewsReaderPartnerSDK") +
            DeviceUtils.getVersionCode() + "(android)";

    /**
     * Resolved when the class loads from the public pictures directory, and independent of
     * rootPath.
     */
    public static String picturesPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES) + "/NewsViewer/";

    public static void setRootPath(String path) {
        rootPath = path;
        // Recomputes in dependency order: dataPath before userDataPath, userDataPath before
        // rssPath, and rssPath before mediaPath.
        logPath = rootPath + "log/";
        // onlineLogPath and onlineVideoLogPath get a value only here.
        onlineLogPath = rootPath + "onlinelog/";
        onlineVideoLogPath = rootPath + "onlinelog4video" + "/";
        syncPath = rootPath + "sync/";
        downloadPath = rootPath + "download/";

        dataPath = rootPath + "data/";
        userDataPath = dataPath + DeviceUtils.getVersionCode() + "/";

        newsLogPath = rootPath + "NewsLog/";
        tempPath = dataPath + "temp/";

        rssPath = userDataPath + "rss/";
        mediaPath = rssPath + "media/";
        newsMsgPath = userDataPath + "newsmsg/";
        imagePath = userDataPath + "image/";
        hotWordsPath = userDataPath + "hotwords/";
        specialReportPath = userDataPath + "specialreport/";
        marketPath = rootPath + "market/";
    }

    public static void createRssDirectory() {
        try {
            File file = new File(rssPath);
            if (!file.exists()) {
                // mkdirs also creates missing parent folders, and its boolean result is ignored.
                file.mkdirs();
            }
        } catch (Exception e) {
            // Any exception is printed and not rethrown.
            e.printStackTrace();
        }
    }

}
