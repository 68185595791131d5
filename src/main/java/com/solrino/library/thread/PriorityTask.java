/*
 * Wraps a Runnable with a priority and a global sequence number. In a PriorityBlockingQueue,
 * larger priorities then come out first, and equal priorities come out first-in first-out.
 * Cancelling only sets a flag checked at the start of run, so a task already running is not
 * stopped.
 */
package com.solrino.library.thread;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 带优先级的任务：数值越大越先执行，同优先级按提交顺序执行。可在开始前取消。
 */
public class PriorityTask implements Runnable, Comparable<PriorityTask> {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final Runnable runnable;
    private final int priority;
    /**
     * Assigned at construction, so ties are broken by creation order, not by when the task reached
     * a queue.
     */
    private final long sequence = SEQUENCE.getAndIncrement();
    private volatile boolean cancelled;

    public PriorityTask(Runnable runnable) {
        this(runnable, 0);
    }

    public PriorityTask(Runnable runnable, int priority) {
        this.runnable = runnable;
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (!cancelled && runnable != null) {
            runnable.run();
        }
    }

    @Override
    public int compareTo(PriorityTask other) {
        if (priority != other.priority) {
            // Example: priorities 5 and 1 return -1 for the 5, which places it first. Comparing
            // instead of subtracting cannot overflow for extreme values.
            return priority > other.priority ? -1 : 1;
        }
        return Long.compare(sequence, other.sequence);
    }
}
