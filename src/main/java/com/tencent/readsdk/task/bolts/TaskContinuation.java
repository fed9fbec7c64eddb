/*
 * Holds what is needed to run a user continuation once an antecedent task finishes, and passes it
 * unchanged to BoltsTask.completeImmediately along with that finished task.
 */
package com.tencent.readsdk.task.bolts;

import java.util.concurrent.Executor;

class TaskContinuation implements Continuation {
    final Continuation continuation;
    final Executor executor;
    final CancellationToken cancellationToken;
    final TaskCompletionSource tcs;
    final BoltsTask task;

    TaskContinuation(BoltsTask task, TaskCompletionSource tcs, Continuation continuation, Executor executor, CancellationToken cancellationToken) {
        this.task = task;
        this.tcs = tcs;
        this.continuation = continuation;
        this.executor = executor;
        this.cancellationToken = cancellationToken;
    }

    @Override
    public Void then(BoltsTask task) {
        // The finished task arrives as the argument; the source, continuation, executor and token
        // come from construction.
        BoltsTask.completeImmediately(this.tcs, this.continuation, task, this.executor, this.cancellationToken);
        return null;
    }
}
