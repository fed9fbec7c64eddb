/*
 * Holds a task until clear() drops it. If the task is still held at finalization, its error is
 * wrapped in UnobservedTaskException and passed to BoltsTask's global handler, when one is set.
 */
package com.tencent.readsdk.task.bolts;

class UnobservedErrorNotifier {
    private BoltsTask<?> task;

    public UnobservedErrorNotifier(BoltsTask<?> task) {
        this.task = task;
    }

    public void clear() {
        this.task = null;
    }

    // Reports the task's error to the handler if it was never observed.
    @Override
    protected void finalize() throws Throwable {
        try {
            BoltsTask task = this.task;
            if (task != null) {
                UnobservedExceptionHandler unobservedExceptionHandler = BoltsTask.getUnobservedExceptionHandler();
                if (unobservedExceptionHandler != null) {
                    unobservedExceptionHandler.onUnobservedException(task, new UnobservedTaskException(task.getError()));
                }
            }
        } finally {
            // In finally so the superclass finalizer still runs if the handler throws.
            super.finalize();
        }
    }
}
