/*
 * Exercises the bolts-style completion pieces. TaskCompletionSource settles its task only once.
 * TaskContinuation hands its continuation to an executor and completes a second source with the
 * continuation's result or error. ResultForwarder copies a finished task's outcome into a
 * ContinuationRunnable's source, but ends it cancelled when the runnable's token has already been
 * cancelled. The executor here only collects runnables in a list, so each test can check state
 * before and after queued work runs.
 */
package com.tencent.readsdk.task.bolts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Test;

public class BoltsTaskTest {
    private final List<Runnable> queued = new ArrayList<>();
    /**
     * Its execute only appends to queued, so nothing runs until a test removes a runnable and
     * calls run() itself.
     */
    private final Executor queue = queued::add;

    @Test
    public void sourceCompletesItsTaskOnce() {
        TaskCompletionSource<String> tcs = new TaskCompletionSource<>();
        tcs.setResult("a");
        // Once the task is settled, the try methods report false instead of throwing, while a
        // second setResult throws IllegalStateException; either way the first result stays.
        assertFalse(tcs.trySetError(new Exception()));
        assertFalse(tcs.trySetCancelled());
        try {
            tcs.setResult("b");
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals("a", tcs.getTask().getResult());
        assertFalse(tcs.getTask().isFaulted());
        assertFalse(tcs.getTask().isCancelled());
    }

    @Test
    public void continuationRunsOnItsExecutorAndCompletesItsSource() {
        TaskCompletionSource<String> done = new TaskCompletionSource<>();
        done.setResult("x");
        TaskCompletionSource<Object> ok = new TaskCompletionSource<>();
        Continuation<String, String> upper = task -> task.getResult().toUpperCase();
        new TaskContinuation(null, ok, upper, queue, null).then(done.getTask());
        // then() has only queued one runnable, so ok has no result yet.
        assertNull(ok.getTask().getResult());
        assertEquals(1, queued.size());
        queued.remove(0).run();
        // Running it applies upper to done's task, turning "x" into "X" as ok's result.
        assertEquals("X", ok.getTask().getResult());

        Exception boom = new Exception("boom");
        TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
        Continuation<String, String> throwing = task -> {
            throw boom;
        };
        // The thrown exception does not escape run(); it becomes failed's error, as the very same
        // instance.
        new TaskContinuation(null, failed, throwing, queue, null).then(done.getTask());
        queued.remove(0).run();
        assertTrue(failed.getTask().isFaulted());
        assertSame(boom, failed.getTask().getError());
    }

    @Test
    public void forwarderPassesOutcomeOnRequestedCancellationFirst() {
        TaskCompletionSource<Object> errorSource = new TaskCompletionSource<>();
        Exception boom = new Exception();
        errorSource.setError(boom);
        TaskCompletionSource<Object> target = new TaskCompletionSource<>();
        // errorSource is already faulted, so the error has reached target by the time then()
        // returns.
        new ResultForwarder(new ContinuationRunnable(null, target, null, null)).then(errorSource.getTask());
        assertSame(boom, target.getTask().getError());

        TaskCompletionSource<Object> resultSource = new TaskCompletionSource<>();
        resultSource.setResult("r");
        CancellationToken ct = new CancellationToken();
        // Cancellation is requested before forwarding, so although resultSource holds "r", the
        // target ends cancelled with a null result.
        ct.requestCancellation();
        TaskCompletionSource<Object> cancelled = new TaskCompletionSource<>();
        new ResultForwarder(new ContinuationRunnable(ct, cancelled, null, null)).then(resultSource.getTask());
        assertTrue(cancelled.getTask().isCancelled());
        assertNull(cancelled.getTask().getResult());
    }
}
