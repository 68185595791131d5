/*
 * A cancellable Runnable with an optional key; run executes the work only if cancel has not been
 * called yet, and the default execute simply calls runTask.
 */
package com.solrino.base.network.download;

/**
 * 交给 DownloadDispatcher 在后台执行的任务. 子类实现 execute 或 runTask, 执行中用 isCancelled
 * 检查是否已被取消.
 */
public abstract class DownloadTask implements Runnable {

    private final String key;
    private volatile boolean cancelled;

    public DownloadTask() {
        this(null);
    }

    public DownloadTask(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final void run() {
        // The flag is checked only once, before starting; a task cancelled while running must poll
        // isCancelled itself.
        if (!cancelled) {
            execute();
        }
    }

    protected void execute() {
        runTask();
    }

    protected void runTask() {
    }
}
