/*
 * Unchecked, so it can be thrown without a declaration; the task's error is kept as its cause.
 */
package com.tencent.readsdk.task.bolts;

/**
 * Wraps the error of a task that was dropped before anyone read it.
 */
public class UnobservedTaskException extends RuntimeException {
    public UnobservedTaskException(Throwable cause) {
        super(cause);
    }
}
