/*
 * Call startWrite, write to the returned stream, then pass that same stream to finishWrite. Each
 * startWrite truncates any leftover .new file. finishWrite syncs before closing, so the data is on
 * disk before the rename makes it the base file.
 */
package com.tencent.oma.push.guid;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 原子写文件: 先写入 "文件名.new", finishWrite 同步并关闭后替换原文件, 写到一半的内容不会留在原文件里
 */
final class AtomicFileWriter {
    private final File baseFile;
    private final File newFile;

    AtomicFileWriter(File baseFile) {
        this.baseFile = baseFile;
        this.newFile = new File(baseFile.getPath() + ".new");
    }

    FileOutputStream startWrite() throws IOException {
        File parent = newFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new FileOutputStream(newFile);
    }

    void finishWrite(FileOutputStream out) {
        DeviceUtils.syncQuietly(out);
        DeviceUtils.closeQuietly(out);
        newFile.renameTo(baseFile);
    }
}
