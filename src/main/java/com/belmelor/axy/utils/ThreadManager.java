/*
 * Lazily creates one shared fixed pool of three threads and runs submitted tasks on it; cancelTask
 * shuts the pool down and clears it so the next request builds a fresh one.
 */
package com.belmelor.axy.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadManager {

    private static ThreadPoolExecutor mThreadPool;
    /**
     * Synchronized on the class together with cancelTask, so pool creation and shutdown never
     * interleave and at most one pool is held at a time.
     */
    public synchronized static ThreadPoolExecutor getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
        }
        return mThreadPool;
    }

    /**
     * Null tasks are dropped instead of reaching the executor.
     */
    public static void execute(Runnable mRunnable) {
        if (null != mRunnable) {
            getThreadPool().execute(mRunnable);
        }
    }

    /**
     * Waits until the thread has ended; an interruption only ends the wait early.
     */
    public static void join(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void cancelTask() {
        if (mThreadPool != null) {
            // shutdownNow interrupts running tasks and drops queued ones; clearing the field lets
            // a later execute start a new pool.
            mThreadPool.shutdownNow();
            mThreadPool = null;
        }
    }
}
