/*
 * Callback for a task whose error went unobserved, with its wrapping exception.
 */
package com.tencent.readsdk.task.bolts;

public interface UnobservedExceptionHandler {
    void onUnobservedException(BoltsTask<?> task, UnobservedTaskException unobservedTaskException);
}
