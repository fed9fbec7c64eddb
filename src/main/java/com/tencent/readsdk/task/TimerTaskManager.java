/*
 * Lazily created singleton around a one-thread ScheduledThreadPoolExecutor, whose daemon worker is
 * named after the class.
 */
package com.tencent.readsdk.task;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs delayed tasks on one timer thread, in the order of their due times.
 */
public class TimerTaskManager {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TimerTaskManager instance;

    private final ScheduledExecutorService timer;

    private TimerTaskManager() {
        timer = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new MyThread(r, "TimerTaskManager");
                // As a daemon, the timer thread does not by itself keep the process alive.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static TimerTaskManager getInstance() {
        if (instance == null) {
            synchronized (TimerTaskManager.class) {
                if (instance == null) {
                    instance = new TimerTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the task once, delayMillis from now.
     */
    public void schedule(Runnable task, long delayMillis) {
        // All tasks share one thread, so a long task delays every task due after it. The
        // ScheduledFuture is dropped, so a task can't be cancelled through this class.
        timer.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
