/*
 * Runs one continuation step. It builds a fresh outcome task, fills it from the continuation
 * unless cancellation was asked, and always hands it to a ResultForwarder built from this
 * runnable, which passes it on to tcs.
 */
package com.tencent.readsdk.task.bolts;

/**
 * Runs a continuation on a completed task and hands its outcome to tcs through a
 * ResultForwarder. When ct asks for cancellation, the continuation does not run.
 */
class ContinuationRunnable implements Runnable {
    final CancellationToken ct;
    final TaskCompletionSource tcs;
    final Continuation continuation;
    final BoltsTask task;

    ContinuationRunnable(CancellationToken ct, TaskCompletionSource tcs, Continuation continuation, BoltsTask task) {
        this.ct = ct;
        this.tcs = tcs;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public void run() {
        BoltsTask<Object> outcome = new BoltsTask<>();
        // A null token means cancellation is never requested.
        if (this.ct == null || !this.ct.isCancellationRequested()) {
            try {
                // Any returned value, null included, completes the outcome; a thrown Exception
                // becomes its error.
                outcome.trySetResult(this.continuation.then(this.task));
            } catch (Exception e) {
                outcome.trySetError(e);
            }
        }
        // If cancellation was asked, the outcome arrives here still not complete, with neither a
        // result nor an error.
        new ResultForwarder(this).then(outcome);
    }
}
