package com.tencent.readsdk.utils;

import com.tencent.readsdk.path.LocalPaths;
import com.tencent.readsdk.task.NamedRunnable;

import java.io.File;

final class UploadErrorLog$1 extends NamedRunnable {
    UploadErrorLog$1(String str) {
        super(str);
    }

    // Uploads each saved error log and deletes it once it was sent.
    @Override
    public void run() {
        try {
            File[] listFiles = new File(LocalPaths.logPath).listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    String str = (String) FileUtil.loadObject(file.getPath());
                    // Empty or unreadable entries are skipped and their files stay on disk.
                    if (str != null && str.length() > 0) {
                        try {
                            // The upload holds FileUtils.lock. The file is deleted only when
                            // upload returns true, so failed files are retried on a later run.
                            synchronized (FileUtils.lock) {
                                if (FileUtils.upload(str.getBytes())) {
                                    file.delete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Sleeps 3 s after every file, skipped ones included. An interrupt is caught
                    // and the loop continues.
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
