/*
 * Collects WorkQueue settings through chained setters, each returning this same builder, and build
 * copies the current values into a new QueueConfig. build may be called again after further
 * setters; each call gives a separate config with the values of that moment, and earlier configs
 * are not changed.
 */
package com.tencent.readsdk.job.jobqueue.config;

/**
 * Builds a QueueConfig. Unset values: no minimum, one worker, load factor 1, 60 s keep-alive.
 */
public class QueueConfigBuilder {
    private int minWorkers = 0;
    /**
     * With the default of one worker, a queue runs its jobs one at a time on a single thread, in
     * priority order.
     */
    private int maxWorkers = 1;
    private int loadFactor = 1;
    private int keepAliveSeconds = 60;
    /**
     * The default name makes worker threads named "WorkQueue-1", "WorkQueue-2" and so on.
     */
    private String name = "WorkQueue";

    public QueueConfigBuilder minWorkers(int minWorkers) {
        this.minWorkers = minWorkers;
        return this;
    }

    public QueueConfigBuilder maxWorkers(int maxWorkers) {
        this.maxWorkers = maxWorkers;
        return this;
    }

    public QueueConfigBuilder loadFactor(int loadFactor) {
        this.loadFactor = loadFactor;
        return this;
    }

    public QueueConfigBuilder keepAliveSeconds(int keepAliveSeconds) {
        this.keepAliveSeconds = keepAliveSeconds;
        return this;
    }

    public QueueConfigBuilder name(String name) {
        this.name = name;
        return this;
    }

    public QueueConfig build() {
        return new QueueConfig(minWorkers, maxWorkers, loadFactor, keepAliveSeconds, name);
    }
}
