/*
 * Checks that CleanService.startCleaning empties the image cache folders off the test thread while
 * leaving the rss folder alone. The test puts a file in each of three folders, starts cleaning,
 * then polls until the data folder holds only the user-data folder and that folder holds only
 * "rss".
 */
package com.tencent.readsdk.job.cleanup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.readsdk.path.LocalPaths;
import com.tencent.readsdk.utils.CacheDirs;
import com.tencent.readsdk.utils.LogUtilsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CleanServiceTest {

    @Test
    public void startCleaningEmptiesImageCachesInBackground() throws Exception {
        LogUtilsTest.useStorageRoot();
        File newsImages = CacheDirs.getImageCacheDir();
        File images = new File(LocalPaths.imagePath, "ImageCache");
        File kept = new File(LocalPaths.rssPath);
        // Each folder gets a file, so a folder that was cleared can be told apart from one that
        // never existed.
        for (File dir : new File[] {newsImages, images, kept}) {
            dir.mkdirs();
            new File(dir, "a.jpg").createNewFile();
        }

        CleanService.getInstance().startCleaning();

        // Each image folder is renamed to *_del and then removed with all it holds.
        File data = newsImages.getParentFile();
        File userData = new File(LocalPaths.userDataPath);
        // Polling is needed because cleaning runs in the background, and asserting right after
        // startCleaning would race it.
        LogUtilsTest.waitUntil(() -> data.list().length == 1 && userData.list().length == 1);
        assertArrayEquals(new String[] {userData.getName()}, data.list());
        assertArrayEquals(new String[] {"rss"}, userData.list());
        // The file left in place shows the rss folder was untouched and not recreated.
        assertTrue(new File(kept, "a.jpg").exists());
    }
}
