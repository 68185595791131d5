/*
 * Process-wide singleton wrapping one single-thread executor.
 */
package com.solrino.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程后台执行器: 任务按提交顺序依次执行.
 */
public class BackgroundExecutor {

    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    /**
     * There is only one worker thread, so a long task delays every task queued behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
