package com.tencent.readsdk.utils;

import com.tencent.readsdk.task.NamedRunnable;

import java.io.File;
import java.util.Arrays;

final class UploadLog$2 extends NamedRunnable {
    final String logPath;
    final int saveLogFileNum;

    UploadLog$2(String str, String str2, int i) {
        super(str);
        this.logPath = str2;
        this.saveLogFileNum = i;
    }

    // Deletes the log files beyond saveLogFileNum that sort first.
    @Override
    public void run() {
        try {
            // prepare is called before the directory is listed.
            LogUtils.prepare();
            File file = new File(this.logPath);
            if (file != null && file.exists() && !file.isFile()) {
                File[] listFiles = file.listFiles(new LogFileFilter());
                // Nothing is deleted unless there are more matching files than saveLogFileNum.
                if (listFiles != null && listFiles.length > this.saveLogFileNum) {
                    Arrays.sort(listFiles, new LogFileComparator(this));
                    // For example, 7 files with saveLogFileNum 5 delete the first 2 in
                    // LogFileComparator order.
                    int length = listFiles.length - this.saveLogFileNum;
                    for (File file2 : listFiles) {
                        if (length <= 0) {
                            return;
                        }
                        length--;
                        try {
                            // A failed delete is ignored and still counts toward the number
                            // removed.
                            file2.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e2) {
        }
    }
}
