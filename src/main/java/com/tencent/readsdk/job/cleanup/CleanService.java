/*
 * Runs image-cache cleanup on a background thread through a lazily created singleton;
 * startCleaning interrupts and drops any earlier worker, then starts a fresh CleanThread named
 * "cleanService".
 */
package com.tencent.readsdk.job.cleanup;

/**
 * 调用startCleaning开始
 */
public class CleanService {
    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile CleanService instance;
    private Thread workThread;

    public static CleanService getInstance() {
        if (instance == null) {
            synchronized (CleanService.class) {
                if (instance == null) {
                    instance = new CleanService();
                }
            }
        }
        return instance;
    }

    private CleanService() {
    }

    private void startWorker() {
        stopWorker();
        workThread = new CleanThread(this);
        workThread.setName("cleanService");
        workThread.start();
    }

    private void stopWorker() {
        if (workThread != null) {
            workThread.interrupt();
            workThread = null;
        }
    }

    public void startCleaning() {
        startWorker();
    }

}
