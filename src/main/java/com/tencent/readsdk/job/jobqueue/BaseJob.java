/*
 * Runs a unit of work on a WorkQueue worker thread: run calls performRequest, passes any throwable
 * to handleError, and always calls onFinish last. cancelled is volatile, so a value set on another
 * thread is seen by the running worker.
 */
package com.tencent.readsdk.job.jobqueue;

/**
 * A unit of work that a WorkQueue worker runs. performRequest does the work; a throwable from it
 * goes to handleError, and onFinish follows in every case.
 */
public abstract class BaseJob implements Runnable {
    protected volatile boolean cancelled = false;
    /**
     * Higher values are taken first from a WorkQueue; equal values keep the order they were added.
     */
    protected int priority = JobOptions.DEFAULT;

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        try {
            performRequest();
        } catch (Throwable th) {
            // An error the job does not handle is printed, so it does not end the worker thread.
            if (!handleError(th)) {
                th.printStackTrace();
            }
        } finally {
            // onFinish still runs if handleError itself throws, and that throwable then leaves run
            // after onFinish returns.
            onFinish();
        }
    }

    public abstract void performRequest();

    public abstract void onFinish();

    protected abstract void onCancel();

    /**
     * Returns true when the job has dealt with th.
     */
    protected abstract boolean handleError(Throwable th);
}
