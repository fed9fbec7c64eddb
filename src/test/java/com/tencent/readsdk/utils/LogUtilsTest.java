/*
 * Robolectric tests for where the log and other paths land once the card's storage root is set.
 * useStorageRoot gives SdkContext a HomeHost built on the Robolectric application, then points
 * SdkConfig's card file path at StorageUtils.setCacheRootDir() and returns the cache root. The log
 * test seeds four dated files in onlinelog, logs one line and polls with waitUntil, because it
 * does not assume the file is written and pruned by the time LogUtils.info returns.
 */
package com.tencent.readsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.readsdk.module.home.HomeHost;
import com.tencent.readsdk.module.home.main.ResourceHelper;
import com.tencent.readsdk.path.LocalPaths;
import com.tencent.readsdk.system.SdkConfig;
import com.tencent.readsdk.system.SdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    /** Sets the storage root as the card does when it is added. */
    public static String useStorageRoot() {
        final Context context = RuntimeEnvironment.getApplication();
        // Both contexts are the Robolectric application; the size is left at 0 and the
        // ResourceHelper at null.
        SdkContext.getInstance().setHomeModule(new HomeHost() {
            public Context getContext() { return context; }
            public int getHeight() { return 0; }
            public int getWidth() { return 0; }
            public ResourceHelper getResourceHelper() { return null; }
            public Context getPackageContext() { return context; }
        });
        SdkConfig.getInstance().setCardFilePath(StorageUtils.setCacheRootDir());
        return StorageUtils.getCacheRootDir();
    }

    public static void waitUntil(Callable<Boolean> done) throws Exception {
        // Polls every 50 ms, at most 200 times (about ten seconds), and returns quietly when time
        // runs out, so the caller's assertions report what is missing.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void writesTodaysLogUnderOnlinelogAndKeepsNewestThree() throws Exception {
        File dir = new File(useStorageRoot() + "onlinelog");
        dir.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (int day = 1; day <= 4; day++) {
            File old = new File(dir, pkg + "_2020.01.0" + day + ".txt");
            old.createNewFile();
            // Modification times step up by 86400000 ms, one day per file, so day 4's file is the
            // newest of the four and day 1's the oldest.
            old.setLastModified(1577836800000L + day * 86400000L);
        }

        LogUtils.info("LogUtilsTest", "hello log");

        File today = new File(dir, pkg + "_" + LogUtils.getDateFormat().format(new Date()) + ".txt");
        // Today's log makes five files; the wait ends once three remain and today's file has
        // content.
        waitUntil(() -> dir.list().length == 3 && today.length() > 0);
        assertEquals(3, dir.list().length);
        assertTrue(new String(FileUtil.readBytes(today), "UTF-8").contains("-[info]-[releaseEdition]-[LogUtilsTest] hello log"));
        assertTrue(new File(dir, pkg + "_2020.01.04.txt").exists());
        // Of the seeded files, day 4's must survive and day 2's must be gone.
        assertFalse(new File(dir, pkg + "_2020.01.02.txt").exists());
    }

    @Test
    public void storageRootMovesTheHotWordsAndNewsLogPaths() {
        String root = useStorageRoot();
        // Both paths are read after useStorageRoot, so they must follow the root it has just set.
        assertEquals(LocalPaths.userDataPath + "hotwords/", LocalPaths.hotWordsPath);
        assertEquals(root + "NewsLog/", LocalPaths.newsLogPath);
    }
}
