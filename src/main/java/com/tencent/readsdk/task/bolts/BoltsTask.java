/*
 * Holds the outcome of some work, set once through trySetResult, trySetError or trySetCancelled.
 * All state sits behind lock, so readers on other threads see a consistent outcome.
 * completeImmediately runs a continuation on a completed task through ContinuationRunnable on the
 * given executor. When a global handler is set, an error gets an UnobservedErrorNotifier, and
 * getError removes it.
 */
package com.tencent.readsdk.task.bolts;

import java.util.concurrent.Executor;

/**
 * The outcome of some work: it completes once, with a result, an error or a cancellation.
 */
public class BoltsTask<TResult> {
    /**
     * Read through getUnobservedExceptionHandler; volatile, so every thread sees the current
     * value.
     */
    private static volatile UnobservedExceptionHandler unobservedExceptionHandler;

    private final Object lock = new Object();
    /**
     * The first completion wins. Later trySet calls return false and change nothing.
     */
    private boolean complete;
    private boolean cancelled;
    private TResult result;
    private Exception error;
    private UnobservedErrorNotifier unobservedErrorNotifier;

    public static UnobservedExceptionHandler getUnobservedExceptionHandler() {
        return unobservedExceptionHandler;
    }

    /**
     * Runs continuation on executor with the completed task and completes tcs with its outcome.
     */
    static void completeImmediately(TaskCompletionSource tcs, Continuation continuation, BoltsTask task, Executor executor, CancellationToken ct) {
        // The continuation runs on the executor's thread, never inline on the caller's.
        executor.execute(new ContinuationRunnable(ct, tcs, continuation, task));
    }

    public boolean isCancelled() {
        synchronized (this.lock) {
            return this.cancelled;
        }
    }

    public boolean isFaulted() {
        synchronized (this.lock) {
            return this.error != null;
        }
    }

    public TResult getResult() {
        synchronized (this.lock) {
            return this.result;
        }
    }

    /**
     * Reading the error marks it observed, so it is not reported as unobserved.
     */
    public Exception getError() {
        synchronized (this.lock) {
            // The notifier is cleared and dropped the first time, so later reads skip this step
            // and return the same error.
            if (this.unobservedErrorNotifier != null) {
                this.unobservedErrorNotifier.clear();
                this.unobservedErrorNotifier = null;
            }
            return this.error;
        }
    }

    boolean trySetCancelled() {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            // Only the flags change; result and error keep their defaults.
            this.cancelled = true;
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    boolean trySetResult(Object obj) {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            // The cast is unchecked at run time, so the value is stored as given.
            this.result = (TResult) obj;
            return true;
        }
    }

    boolean trySetError(Exception exception) {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.error = exception;
            // The notifier is made only if a handler is set at completion time; a handler set
            // later does not affect this task.
            if (getUnobservedExceptionHandler() != null) {
                this.unobservedErrorNotifier = new UnobservedErrorNotifier(this);
            }
            return true;
        }
    }
}
