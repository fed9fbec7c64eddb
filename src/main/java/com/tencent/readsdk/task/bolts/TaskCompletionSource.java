/*
 * Owns one BoltsTask that a producer completes as cancelled, with a result or with an error. Each
 * throwing setter calls its try variant and raises IllegalStateException when that returns false.
 */
package com.tencent.readsdk.task.bolts;

public class TaskCompletionSource<TResult> {
    /**
     * Created with the source and final, so every getTask call returns the same instance.
     */
    private final BoltsTask<TResult> task = new BoltsTask<>();

    public BoltsTask<TResult> getTask() {
        return this.task;
    }

    public void cancel() {
        if (!trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }

    public boolean trySetCancelled() {
        return this.task.trySetCancelled();
    }

    public void setResult(Object obj) {
        if (!trySetResult(obj)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    public boolean trySetResult(Object obj) {
        return this.task.trySetResult(obj);
    }

    public void setError(Exception exception) {
        if (!trySetError(exception)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

    public boolean trySetError(Exception exception) {
        return this.task.trySetError(exception);
    }
}
