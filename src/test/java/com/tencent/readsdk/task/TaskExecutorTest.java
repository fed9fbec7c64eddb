/*
 * Checks that callers started with TaskExecutor.execute under the name "queryItems" can each hold
 * one shared lock, submit twenty FutureTasks to pool 11 with TaskExecutor.submit, and block on
 * them until all finish. The test passes only if pool 11 keeps running work while the named-task
 * callers sit blocked. The timeout turns a stall into a failure instead of a hung run.
 */
package com.tencent.readsdk.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutorTest {

    /**
     * ItemDatabase.queryItems' pattern: callers on the named-task pool hold a shared lock, hand
     * decode tasks to pool 11 and block on them. Every caller must finish.
     */
    @Test(timeout = 10000)
    public void callersBlockingOnPool11WhileHoldingALockFinish() throws Exception {
        // One monitor is shared by all callers, so their batches run one at a time while the
        // others wait to enter.
        final Object lock = new Object();
        final AtomicInteger decoded = new AtomicInteger();
        final int callers = 8;
        final CountDownLatch done = new CountDownLatch(callers);
        for (int c = 0; c < callers; c++) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        List<FutureTask<Integer>> tasks = new ArrayList<FutureTask<Integer>>();
                        for (int i = 0; i < 20; i++) {
                            FutureTask<Integer> task = new FutureTask<Integer>(new Callable<Integer>() {
                                @Override
                                public Integer call() {
                                    return decoded.incrementAndGet();
                                }
                            });
                            tasks.add(task);
                            TaskExecutor.submit(task, 11);
                        }
                        try {
                            for (FutureTask<Integer> task : tasks) {
                                // If call() fails, the failure surfaces here wrapped and is
                                // rethrown, so that caller never counts down.
                                task.get();
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                    done.countDown();
                }
            }, "queryItems");
        }
        // await gives up after ten seconds without throwing, and the count left is the number of
        // callers still stuck.
        done.await(10, TimeUnit.SECONDS);
        assertEquals(0, done.getCount());
        // 8 callers times 20 tasks means 160 increments must have run.
        assertEquals(callers * 20, decoded.get());
    }
}
