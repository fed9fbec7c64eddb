/*
 * A thread pool that renames each worker to the name of the task it is running and, in debuggable
 * builds, records timings for each task. execute stamps a NamedRunnable with the time it was
 * queued. beforeExecute saves the worker's own name, renames the worker and stamps the start time.
 * afterExecute restores the saved name. When debuggable, it rethrows any failure of a named task,
 * or else appends a CSV line to a cache file through another executor.
 */
package com.tencent.readsdk.task;

import android.text.TextUtils;

import com.tencent.readsdk.utils.DeviceUtils;
import com.tencent.readsdk.utils.FileUtil;
import com.tencent.readsdk.utils.StorageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 对于定长的ThreadPoolExecutor，不会立即创建线程，而是会把任务加入等待队列，空闲后再执行。
 * add--->[BlockingQueue中][线程池没有空闲线程，会await]--->beforeExecute--->run--->[不解绑定,到afterExecute之间]--->afterExecute
 * */
public class MonitorThreadPoolExecutor extends ThreadPoolExecutor {

    private BlockingQueue workQueue;
    private String       poolName;

    private String runningInfoPath;

    /**
     * Built once and then cached: the cache root plus "threadPoolInfo/", followed by poolName or
     * by "taskRunningInfo" when no pool name is given. Synchronized because file-writing tasks on
     * the other pool can call it at the same time.
     */
    final synchronized String getRunningInfoPath() {

        if (TextUtils.isEmpty(runningInfoPath)) {
            runningInfoPath = StorageUtils.getCacheRootDir() + "threadPoolInfo/";

            if (!TextUtils.isEmpty(poolName)) {
                runningInfoPath = runningInfoPath + poolName;
            } else {
                runningInfoPath = runningInfoPath + "taskRunningInfo";
            }
        }

        return runningInfoPath;
    }

    /**
     * Keeps each worker's own name from beforeExecute until afterExecute. Each thread has its own
     * slot, so one static field serves every worker.
     */
    private static ThreadLocal<String> threadNames = new ThreadLocal<String>();

    public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler,
            String poolName) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        // Kept so its size can go into the timing line.
        this.workQueue = workQueue;
        this.poolName = poolName;
    }

    // 由于定长的ThreadPoolExecutor线程个数已经确定，太长时间放入BlockingQueue中，处于等待状态。
    // 每次线程从BlockingQueue中拿出实际执行前，调用，相当于一开始的时候，BlockingQueue中，线程都没展开。
    @Override
    protected void beforeExecute(Thread t, Runnable run) {
        super.beforeExecute(t, run);
        // Saved before the rename so afterExecute can restore it. Tasks that are not NamedRunnable
        // leave the worker name unchanged.
        threadNames.set(t.getName());
        if (run instanceof NamedRunnable) {
            NamedRunnable actor = ((NamedRunnable) run);
            t.setName(actor.getName());
            if (DeviceUtils.isDebuggable()) {
                actor.timeBegainToRun = System.currentTimeMillis();
            }
        }
    }

    // 任务真正执行完，调用
    @Override
    protected void afterExecute(Runnable run, Throwable error) {
        super.afterExecute(run, error);
        // Restores the name for every task; for a task that was not renamed this sets the same
        // name again.
        Thread.currentThread().setName(threadNames.get());
        if (DeviceUtils.isDebuggable()) {
            if (run instanceof NamedRunnable) {
                NamedRunnable actor = (NamedRunnable) run;
                if (error != null) {
                    // In debuggable builds a failed named task is rethrown, wrapped with its name,
                    // and leaves the worker thread as an exception.
                    throw new RuntimeException("task:" + actor.getName() + " happend crash", error);
                }
                if (null != workQueue && null != actor.getName()) {
                    long timeEndFromPool = System.currentTimeMillis();
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    // The fields are clock time, worker name, task name, current queue length,
                    // wait time and run time. For example, queued at 1000 ms, started at 1250 and
                    // finished at 1600 gives wait 250 and run 350.
                    final String runningInfos = formatter.format(new Date()) + "," + threadNames.get() + ","
                            + actor.getName() + "," + workQueue.size() + ","
                            + (actor.timeBegainToRun - actor.timeAddToPool) + ","
                            + (timeEndFromPool - actor.timeBegainToRun) + "\n";

                    // The file write runs on another pool, so this worker is not held up by disk
                    // I/O.
                    TaskExecutor.getExecutor(0x04).execute(new Runnable() {
                        @Override
                        public void run() {
                            FileUtil.writeString(getRunningInfoPath(), runningInfos, true);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void execute(Runnable command) {
        if (DeviceUtils.isDebuggable() && command instanceof NamedRunnable) {
            NamedRunnable actor = (NamedRunnable) command;
            // The queue time is stamped only in debuggable builds, as the start time in
            // beforeExecute is.
            actor.timeAddToPool = System.currentTimeMillis();
        }
        super.execute(command);
    }
}
