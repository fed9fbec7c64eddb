/*
 * A flag a continuation checks before it runs; volatile, so a request made on any thread is seen.
 */
package com.tencent.readsdk.task.bolts;

/**
 * Tells a continuation that its outcome is no longer wanted. Once requested, it stays requested.
 */
public class CancellationToken {
    private volatile boolean cancellationRequested;

    public boolean isCancellationRequested() {
        return this.cancellationRequested;
    }

    public void requestCancellation() {
        this.cancellationRequested = true;
    }
}
