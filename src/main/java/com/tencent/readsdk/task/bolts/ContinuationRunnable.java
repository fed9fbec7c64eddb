package com.tencent.readsdk.task.bolts;

/**
 * Runs a continuation on a completed task and hands its outcome to val$tcs through a
 * ResultForwarder. When val$ct asks for cancellation, the continuation does not run.
 */
class ContinuationRunnable implements Runnable {
    final CancellationToken val$ct;
    final TaskCompletionSource val$tcs;
    final Continuation val$continuation;
    final BoltsTask val$task;

    ContinuationRunnable(CancellationToken ct, TaskCompletionSource tcs, Continuation continuation, BoltsTask task) {
        this.val$ct = ct;
        this.val$tcs = tcs;
        this.val$continuation = continuation;
        this.val$task = task;
    }

    @Override
    public void run() {
        BoltsTask<Object> outcome = new BoltsTask<>();
        if (this.val$ct == null || !this.val$ct.isCancellationRequested()) {
            try {
                outcome.trySetResult(this.val$continuation.then(this.val$task));
            } catch (Exception e) {
                outcome.trySetError(e);
            }
        }
        new ResultForwarder(this).then(outcome);
    }
}
