/*
 * Provides a plain Handler bound to a caller-chosen Looper, adding no message handling of its own.
 */
package com.tencent.readsdk.job.http;

import android.os.Handler;
import android.os.Looper;

class LooperHandler extends Handler {

    LooperHandler(Looper looper) {
        super(looper);
    }

}
