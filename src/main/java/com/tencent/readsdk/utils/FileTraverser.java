/*
 * Walks a file tree depth first and hands each node to a VisitCallback after its children, so a
 * directory is visited only once it has been emptied. Each node is locked through the per-path
 * lock table in FileUtil. A read lock is held while its children are listed and walked, then a
 * write lock is held while it is visited. The visit also receives the milliseconds elapsed since
 * lastTime, and pause resets that clock.
 */
package com.tencent.readsdk.utils;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.locks.ReadWriteLock;

public class FileTraverser implements FileTraversal<File, File> {

    /**
     * This value is the start of the elapsed time passed to each visit; only pause moves it
     * forward.
     */
    private long lastTime = System.currentTimeMillis();

    private volatile boolean cancelled = false;

    private int depth;

    @Override
    public void traverse(File file, boolean loop, VisitCallback<File> strategy) {
        if (file == null || strategy == null) {
            throw new NullPointerException(" file or strategy can not be null");
        }

        // The lock is keyed by the absolute path, so it is shared with FileUtil readers and
        // writers of the same file.
        final ReadWriteLock fileLock = FileUtil.getFileLock(file.getAbsolutePath());
        try {
            fileLock.readLock().lock();
            if (loop && file.isDirectory()) {
                // listFiles returns null on an I/O error, which is then treated like an empty
                // directory.
                File child[] = file.listFiles();
                if (null != child) {
                    for (File f : child) {
                        if (cancelled) {
                            return;
                        }
                        depth++;
                        traverse(f, true, strategy);
                        depth--;
                    }
                }
            }
        } finally {
            // A ReentrantReadWriteLock cannot upgrade a held read lock to a write lock. The read
            // lock must be released before the write lock below, or the thread would block on
            // itself.
            fileLock.readLock().unlock();
        }

        try {
            fileLock.writeLock().lock();
            strategy.visit(this, file, System.currentTimeMillis() - lastTime);
        } finally {
            fileLock.writeLock().unlock();
        }
    }

    @Override
    public void pause(long timeLimit) {
        // Pausing happens only off the main thread. On the main thread nothing sleeps, and
        // lastTime keeps growing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                Thread.sleep(timeLimit);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so that callers can still see the interruption.
                // The finally block still resets lastTime.
                Thread.currentThread().interrupt();
                return;
            } finally {
                lastTime = System.currentTimeMillis();
            }
        }
    }
}
