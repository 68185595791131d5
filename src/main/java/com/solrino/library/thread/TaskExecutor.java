/*
 * Lazily created singleton that owns three background executors. The first is a fixed-size pool
 * whose queue orders PriorityTasks by priority. The second is a single thread that runs tasks one
 * by one in submission order. The third is a HandlerThread for immediate or delayed posts. submit,
 * submit2 and submitWithPriority all wrap the runnable in a PriorityTask and go through enqueue,
 * and cancel flags a task and takes it out of the pool's queue.
 */
package com.solrino.library.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用的后台任务执行器。
 * <ul>
 * <li>submit / submitWithPriority / enqueue：按优先级排队的工作线程池；</li>
 * <li>submit2：同上，带优先级；</li>
 * <li>submit3：单线程，按提交顺序串行执行；</li>
 * <li>execute / postDelayed：一条后台 Handler 线程，可延迟执行。</li>
 * </ul>
 */
public class TaskExecutor {

    private static volatile TaskExecutor instance;

    private final ThreadPoolExecutor priorityPool;
    private final ExecutorService serialExecutor;
    private final Handler workHandler;

    public static TaskExecutor getInstance() {
        // Double-checked locking, which relies on instance being volatile.
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    private TaskExecutor() {
        // At least two threads, even on a single-core device.
        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
        // With an unbounded queue the pool never grows past its core size. Priority ordering
        // applies only to waiting tasks: while fewer than cores threads exist, a new task starts
        // on a new thread straight away.
        priorityPool = new ThreadPoolExecutor(cores, cores, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new NamedFactory("task-pool"));
        // Idle threads, including core ones, exit after 30 seconds and are recreated on the next
        // submission.
        priorityPool.allowCoreThreadTimeOut(true);
        serialExecutor = Executors.newSingleThreadExecutor(new NamedFactory("task-serial"));
        HandlerThread thread = new HandlerThread("task-handler");
        thread.start();
        // Tasks posted here run one at a time, in post order, on that single thread.
        workHandler = new Handler(thread.getLooper());
    }

    public PriorityTask submit(Runnable runnable) {
        return submitWithPriority(runnable, 0);
    }

    public PriorityTask submitWithPriority(Runnable runnable, int priority) {
        PriorityTask task = new PriorityTask(runnable, priority);
        enqueue(task);
        return task;
    }

    public void enqueue(PriorityTask task) {
        if (task != null) {
            // Only PriorityTasks reach the pool, which its priority queue needs because it orders
            // elements through compareTo.
            priorityPool.execute(task);
        }
    }

    public PriorityTask submit2(Runnable runnable) {
        return submitWithPriority(runnable, 0);
    }

    public PriorityTask submit2(Runnable runnable, int priority) {
        return submitWithPriority(runnable, priority);
    }

    public void submit3(Runnable runnable) {
        if (runnable != null) {
            // Unbounded FIFO queue, so one slow task delays every later one.
            serialExecutor.execute(runnable);
        }
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            workHandler.post(runnable);
        }
    }

    public void execute(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            // Handler treats a negative delay as 0.
            workHandler.postDelayed(runnable, delayMillis);
        }
    }

    /** 取消尚未开始的任务 */
    public void cancel(PriorityTask task) {
        if (task != null) {
            task.cancel();
            // remove succeeds only while the task is still queued. If it loses a race with a
            // worker, the cancel flag still makes run skip the body, but a task already running
            // continues.
            priorityPool.remove(task);
        }
    }

    private static class NamedFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named like "task-pool-1".
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            // Daemon threads, so they do not keep the JVM alive.
            t.setDaemon(true);
            return t;
        }
    }
}
