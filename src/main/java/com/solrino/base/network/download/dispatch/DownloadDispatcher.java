/*
 * Runs DownloadTasks on a thread pool and keeps the submitted, unfinished ones in a list. A new
 * task can then cancel older tasks with the same key, and cancelAll can reach them all. Each task
 * is wrapped so it leaves the list when it ends, even by exception; all list access is
 * synchronized on the dispatcher.
 */
package com.solrino.base.network.download.dispatch;

import com.solrino.base.network.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池; 同一个 key 的新任务会取消还没执行完的旧任务.
 */
public class DownloadDispatcher {

    private final ThreadPoolExecutor executor;
    private final List<DownloadTask> tasks = new ArrayList<>();

    /**
     * 固定线程数, 例如 1 为按提交顺序串行执行.
     */
    public DownloadDispatcher(int threads) {
        this(threads, threads, 0L);
    }

    public DownloadDispatcher(int coreThreads, int maxThreads, long keepAliveMillis) {
        // Counts are clamped: DownloadDispatcher(0, 3, 0) gives a maximum of 3 and a core of 1.
        int max = Math.max(1, maxThreads);
        executor = new ThreadPoolExecutor(Math.min(Math.max(1, coreThreads), max), max, keepAliveMillis,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // Core threads may time out only with a positive keep-alive, because
        // allowCoreThreadTimeOut(true) with zero keep-alive throws.
        executor.allowCoreThreadTimeOut(keepAliveMillis > 0);
    }

    public synchronized void enqueue(final DownloadTask task) {
        if (task == null) {
            return;
        }
        if (task.getKey() != null) {
            for (DownloadTask old : tasks) {
                // Old tasks with the same key are only flagged: a queued one is skipped by its
                // run, and a running one must poll isCancelled.
                if (task.getKey().equals(old.getKey())) {
                    old.cancel();
                }
            }
        }
        tasks.add(task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    finished(task);
                }
            }
        });
    }

    private synchronized void finished(DownloadTask task) {
        tasks.remove(task);
    }

    /**
     * 取消所有未完成的任务; 正在执行的任务通过 isCancelled 自行结束.
     */
    public synchronized void cancelAll() {
        for (DownloadTask task : tasks) {
            task.cancel();
        }
        tasks.clear();
        // Removing the queued wrappers means their finished call never runs, which is why the list
        // is cleared above.
        executor.getQueue().clear();
    }
}
