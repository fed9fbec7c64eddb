/*
 * A Runnable with a fixed name that MonitorThreadPoolExecutor gives to the worker thread while the
 * task runs. The pool fills the two public timestamps only in debuggable builds.
 */
package com.tencent.readsdk.task;

/**
 * 创建线程后，可以使用方法 setName 改变它们的名称。在基于队列的线程池中，线程创建后并不立即启动，所以给定的线程（在此线程中执行某项任务）将使用它不期望的名称。
 * 通过在创建Runnable的时候指定名称，可以先定义name，也可以使用方法 setName 来修改线程的名称。
 */
public abstract class NamedRunnable implements Runnable {
    
    private final String mName;
    
    /**
     * 创建了 NamedRunnable 进池的时间
     */
    public long timeAddToPool = 0l;
    
    /**
     * NamedRunnable正式开始被线程执行的时间
     */
    public long timeBegainToRun = 0l;
    
    
    public NamedRunnable(String name) {
        this.mName = name;
    }
    
    public String getName() {
        return mName;
    }
}
