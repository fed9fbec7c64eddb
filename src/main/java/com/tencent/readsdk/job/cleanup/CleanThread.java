/*
 * A one-shot thread that deletes the two image cache directories. It first renames each one to a
 * unique "_del" path and then hands that path to FileUtil.cleanFiles.
 */
package com.tencent.readsdk.job.cleanup;

import com.tencent.readsdk.path.LocalPaths;
import com.tencent.readsdk.utils.CacheDirs;
import com.tencent.readsdk.utils.FileUtil;

import java.io.File;

class CleanThread extends Thread {
    private final CleanService cleanService;

    CleanThread(CleanService service) {
        super();
        this.cleanService = service;
    }

    @Override
    public void run() {
        clean();
    }

    private void clean() {
        cleanImageCache();
    }

    private void cleanImageCache() {
        deleteDirAndFiles(CacheDirs.getImageCacheDir());
        deleteDirAndFiles(new File(LocalPaths.imagePath));
    }

    private void deleteDirAndFiles(File file) {
        // rename first so the directory can be recreated while the old content is being removed
        File delFile = new File(file.getPath() + System.currentTimeMillis() + "_del");
        file.renameTo(delFile);
        FileUtil.cleanFiles(delFile, true);
    }

    private void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    deleteFiles(f);
                }
            }
            return;
        }
        file.delete();
    }
}
