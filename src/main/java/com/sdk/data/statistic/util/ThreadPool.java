package com.sdk.data.statistic.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the statistic reports off the caller's thread. One worker, so reports reach the server in
 * the order they were made, and sending the cached rows never overlaps a new report's caching.
 */
public class ThreadPool {

    private static final ThreadPool instance = new ThreadPool();
    /**
     * The queue has no bound, tasks run one at a time in submit order, and this thread is never
     * shut down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return instance;
    }

    public void run(Runnable runnable) {
        executor.execute(runnable);
    }
}
