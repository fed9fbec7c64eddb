/*
 * Holds the five settings WorkQueue reads on every addJob and on each pass of a worker. All fields
 * are final, so a queue's sizing cannot change once it is built. The constructor is
 * package-private, so code elsewhere gets one only from QueueConfigBuilder.build.
 */
package com.tencent.readsdk.job.jobqueue.config;

/**
 * Sizing of a WorkQueue; made by QueueConfigBuilder.
 */
public class QueueConfig {
    private final int minWorkers;
    private final int maxWorkers;
    private final int loadFactor;
    private final int keepAliveSeconds;
    private final String name;

    /**
     * Values are kept as given; no range is checked here.
     */
    QueueConfig(int minWorkers, int maxWorkers, int loadFactor, int keepAliveSeconds, String name) {
        this.minWorkers = minWorkers;
        this.maxWorkers = maxWorkers;
        this.loadFactor = loadFactor;
        this.keepAliveSeconds = keepAliveSeconds;
        this.name = name;
    }

    public int getMinWorkers() {
        return minWorkers;
    }

    public int getMaxWorkers() {
        return maxWorkers;
    }

    /**
     * Jobs that may wait for each idle worker before another worker is started.
     */
    public int getLoadFactor() {
        return loadFactor;
    }

    /**
     * How long a worker above minWorkers waits for a job before it ends.
     */
    public int getKeepAliveSeconds() {
        return keepAliveSeconds;
    }

    /**
     * Prefix of worker thread names; WorkQueue adds a dash and a running count.
     */
    public String getName() {
        return name;
    }
}
