/*
 * Runs tasks on a shared cached thread pool, which reuses idle threads and starts a new thread
 * whenever none is free.
 */
package com.valrevio.kdtk.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程相关工具
 */
public final class ThreadUtils {

    private static final ExecutorService SUB_THREADS = Executors.newCachedThreadPool();

    /**
     * 在后台线程中执行
     */
    public static void runOnSubThread(Runnable runnable) {
        SUB_THREADS.execute(runnable);
    }
}
