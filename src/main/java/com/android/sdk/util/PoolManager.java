/*
 * Runs background tasks on one shared pool of ten threads, created lazily by the synchronized
 * addTask on first use; clearTask calls shutdownNow but leaves the field set, so addTask does not
 * create a new pool afterwards.
 */
package com.android.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PoolManager {

    /**
     * 线程池数量
     */
    public static final int THREAD_POOL_NUM = 10;

    public static ExecutorService service;

    public static void init() {
        try {
            service = Executors.newFixedThreadPool(THREAD_POOL_NUM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void addTask(Runnable run) {
        if (service == null)
            init();
        service.execute(run);
    }

    public static void clearTask() {
        if (service != null) {
            service.shutdownNow();
        }
    }
}
