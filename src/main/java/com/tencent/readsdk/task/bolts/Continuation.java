/*
 * then receives the completed task and may throw; ContinuationRunnable turns a throw into an
 * error.
 */
package com.tencent.readsdk.task.bolts;

/**
 * Work to run once a task has completed; it gets the completed task and returns the outcome for the
 * next source.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(BoltsTask<TTaskResult> task) throws Exception;
}
