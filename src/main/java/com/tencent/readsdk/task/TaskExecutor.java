/*
 * Routes Runnables to per-id thread pools, created lazily and kept in a static map, and routes
 * HTTP requests to HttpManager. Every pool has a fixed worker count and an unbounded queue, so
 * tasks given to one id run on that pool's workers and nowhere else. The extra overloads are
 * aliases for the same paths.
 */
package com.tencent.readsdk.task;

import com.tencent.readsdk.command.HttpDataRequest;
import com.tencent.readsdk.command.RequestListener;
import com.tencent.readsdk.job.http.HttpManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Static entry for background work. Each pool id has its own MonitorThreadPoolExecutor, so a task
 * that waits on another pool's tasks (ItemDatabase.queryItems waits on pool 11 while holding its
 * lock) never waits on the pool that runs it. Tasks given a name run as NamedRunnable, and the
 * pool names the worker after them while they run. Requests go to HttpManager.
 */
public final class TaskExecutor {

    /** Named tasks and submit(Runnable): several workers. */
    private static final int POOL_DEFAULT = 0;

    /** Pool 11 decodes cached items in parallel (ItemDatabase). */
    private static final int POOL_DECODE = 11;

    /**
     * Idle workers, core ones included, exit after 30 s; the pool starts new ones when work
     * arrives.
     */
    private static final long KEEP_ALIVE_SECONDS = 30L;

    /**
     * A plain HashMap, touched only inside the synchronized getExecutor.
     */
    private static final Map<Integer, ThreadPoolExecutor> pools = new HashMap<Integer, ThreadPoolExecutor>();

    private TaskExecutor() {
    }

    /**
     * The pool of the given id, made on first use. Pools other than the default and the decode
     * pool have one worker, so their tasks run in the order given (e.g. the database writes of
     * pool 1 and the file appends of pool 4).
     */
    public static synchronized ThreadPoolExecutor getExecutor(int poolId) {
        ThreadPoolExecutor pool = pools.get(poolId);
        if (pool == null) {
            // The default pool gets 4 workers. The decode pool gets 8 on an 8-core device and 2 on
            // a single core; every other id gets 1.
            int threads = 1;
            if (poolId == POOL_DEFAULT) {
                threads = 4;
            } else if (poolId == POOL_DECODE) {
                threads = Math.max(2, Runtime.getRuntime().availableProcessors());
            }
            String name = "pool" + poolId;
            // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in
            // line instead of adding threads. AbortPolicy throws RejectedExecutionException once a
            // pool is shut down or its queue holds Integer.MAX_VALUE tasks.
            pool = new MonitorThreadPoolExecutor(threads, threads, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name),
                    new ThreadPoolExecutor.AbortPolicy(), name);
            pool.allowCoreThreadTimeOut(true);
            // Stored under its id, so later calls reuse the same pool and keep its ordering.
            pools.put(poolId, pool);
        }
        return pool;
    }

    public static Thread createThread(Runnable runnable, String name) {
        return new MyThread(runnable, name);
    }

    /**
     * Runs the task in the default pool under the given name.
     */
    public static void execute(final Runnable runnable, String name) {
        // The wrapper only carries the name; the given task runs inside it unchanged.
        getExecutor(POOL_DEFAULT).execute(new NamedRunnable(name) {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    public static void execute(Runnable runnable, int poolId) {
        executeInPool(runnable, poolId);
    }

    public static void executeInPool(Runnable runnable, int poolId) {
        getExecutor(poolId).execute(runnable);
    }

    /**
     * submit, execute(Runnable, int) and executeInPool are the same call; submit without an id
     * uses the default pool.
     */
    public static void submit(Runnable runnable) {
        executeInPool(runnable, POOL_DEFAULT);
    }

    public static void submit(Runnable runnable, int poolId) {
        executeInPool(runnable, poolId);
    }

    /**
     * The request goes to the HttpManager singleton, and no pool of this class is used.
     * sendRequest is the same call.
     */
    public static void execute(HttpDataRequest request, RequestListener listener) {
        HttpManager.getInstance().send(request, listener);
    }

    public static void sendRequest(HttpDataRequest request, RequestListener listener) {
        execute(request, listener);
    }
}
