/*
 * Runs jobs on a pool of daemon threads that grows and shrinks with the backlog. addJob puts each
 * job in a priority queue and may start a worker under the lock. Each worker loops: it counts
 * itself idle, polls with the keep-alive timeout, then either runs the job or ends. workers and
 * idleWorkers are shared between addJob and every worker, so both are changed only under this
 * object's lock. Workers start only when jobs arrive, so minWorkers is a floor that workers are
 * not allowed to fall below, not a count started up front.
 */
package com.tencent.readsdk.job.jobqueue;

import com.tencent.readsdk.job.jobqueue.config.QueueConfig;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs BaseJobs on its own worker threads, highest priority first and in arrival order within a
 * priority. Workers start as jobs arrive, up to maxWorkers; a worker above minWorkers ends after
 * keepAliveSeconds without a job.
 */
public class WorkQueue {
    private final QueueConfig config;
    /**
     * Ordered by QueuedJob.compareTo, so poll always yields the highest-priority, earliest-added
     * job present.
     */
    private final PriorityBlockingQueue<QueuedJob> jobs = new PriorityBlockingQueue<QueuedJob>();
    /**
     * Gives each job a distinct, rising number that breaks ties between equal priorities.
     */
    private final AtomicLong sequence = new AtomicLong();
    /**
     * The worker counts are read and written only while holding this queue's lock.
     */
    private int workers = 0;
    private int idleWorkers = 0;
    private int threadCount = 0;

    public WorkQueue(QueueConfig config) {
        this.config = config;
    }

    public void addJob(BaseJob job) {
        // The job is queued before the lock is taken, so jobs.size below already counts it.
        jobs.offer(new QueuedJob(job, sequence.getAndIncrement()));
        synchronized (this) {
            // Another worker starts while fewer than minWorkers run, or while more jobs wait than
            // the idle workers take at loadFactor jobs each.
            if (workers < config.getMaxWorkers() && (workers < config.getMinWorkers()
                    || jobs.size() > idleWorkers * config.getLoadFactor())) {
                startWorker();
            }
        }
    }

    private void startWorker() {
        workers++;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                work();
            }
        }, config.getName() + "-" + (++threadCount));
        // Daemon workers do not keep the process alive once other threads finish.
        worker.setDaemon(true);
        worker.start();
    }

    private void work() {
        while (true) {
            QueuedJob next = null;
            synchronized (this) {
                // A worker counts as idle only while it waits in poll; addJob weighs the backlog
                // against this count.
                idleWorkers++;
            }
            try {
                // poll returns null when no job arrives within keepAliveSeconds.
                next = jobs.poll(config.getKeepAliveSeconds(), TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            synchronized (this) {
                idleWorkers--;
                // The queue is checked again under the lock: a job added after the poll timed out
                // either is seen here or finds this worker already gone and starts another.
                if (next == null && jobs.isEmpty() && workers > config.getMinWorkers()) {
                    workers--;
                    return;
                }
            }
            if (next != null) {
                // The job runs on this worker thread outside the lock, so other workers and addJob
                // proceed meanwhile; the loop then waits for the next job.
                next.job.run();
            }
        }
    }

    private static class QueuedJob implements Comparable<QueuedJob> {
        final BaseJob job;
        final long sequence;

        QueuedJob(BaseJob job, long sequence) {
            this.job = job;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(QueuedJob other) {
            if (job.priority != other.job.priority) {
                // The higher priority sorts first, which is the head PriorityBlockingQueue hands
                // out.
                return job.priority > other.job.priority ? -1 : 1;
            }
            // Among equal priorities the lower sequence, the earlier add, comes first; 0 arises
            // only when an entry is compared with itself.
            return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
        }
    }
}
