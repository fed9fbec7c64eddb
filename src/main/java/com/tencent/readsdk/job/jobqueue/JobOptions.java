/*
 * Holds the priority every BaseJob starts with; larger values run sooner.
 */
package com.tencent.readsdk.job.jobqueue;

/**
 * Priorities for BaseJob.priority.
 */
public class JobOptions {
    public static final int DEFAULT = 0;
}
