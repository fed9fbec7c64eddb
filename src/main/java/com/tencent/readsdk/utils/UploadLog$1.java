package com.tencent.readsdk.utils;

import com.tencent.readsdk.task.NamedRunnable;

final class UploadLog$1 extends NamedRunnable {
    final String className;
    final String tag;
    final String level;
    final String msg;
    final Throwable tr;

    UploadLog$1(String str, String str2, String str3, String str4, String str5, Throwable th) {
        super(str);
        this.className = str2;
        this.tag = str3;
        this.level = str4;
        this.msg = str5;
        this.tr = th;
    }

    @Override
    public void run() {
        // Runs LogUtils.log on this runnable's thread rather than the caller's.
        LogUtils.log(this.className, this.tag, this.level, this.msg, this.tr);
    }
}
