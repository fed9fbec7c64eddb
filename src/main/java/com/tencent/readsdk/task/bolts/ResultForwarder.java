/*
 * Forwards a finished task's outcome (cancelled, error or result) into the completion source held
 * by a ContinuationRunnable.
 */
package com.tencent.readsdk.task.bolts;

class ResultForwarder implements Continuation {
    final ContinuationRunnable continuationState;

    ResultForwarder(ContinuationRunnable continuationState) {
        this.continuationState = continuationState;
    }

    @Override
    public Void then(BoltsTask task) {
        // A requested cancellation on the token is checked first, so it overrides even a faulted
        // or successful task; a null token is skipped.
        if (this.continuationState.ct != null && this.continuationState.ct.isCancellationRequested()) {
            this.continuationState.tcs.cancel();
        } else if (task.isCancelled()) {
            this.continuationState.tcs.cancel();
        } else if (task.isFaulted()) {
            this.continuationState.tcs.setError(task.getError());
        } else {
            this.continuationState.tcs.setResult(task.getResult());
        }
        return null;
    }
}
