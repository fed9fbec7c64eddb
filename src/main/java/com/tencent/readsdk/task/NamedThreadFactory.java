/*
 * Names threads prefix#1, prefix#2 and so on. The atomic counter gives concurrent calls distinct
 * numbers, and each thread is built through TaskExecutor.createThread.
 */
package com.tencent.readsdk.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCount = new AtomicInteger(1);
    private String namePrefix;

    public NamedThreadFactory(String name) {
        this.namePrefix = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return TaskExecutor.createThread(r, namePrefix + "#" + threadCount.getAndIncrement());
    }
}
