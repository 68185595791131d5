/*
 * Runs RetryTasks from a queue shared with producers, one at a time, and waits on the shared lock
 * while the queue is empty. Producers must add tasks while holding that lock and then notify it.
 * cancel wakes the worker, which then exits without running the tasks still queued.
 */
package com.solrino.animation.task;

import java.util.ArrayList;

public class TaskWorker extends Thread {

    private ArrayList<RetryTask> taskQueue;

    private Object lock;

    boolean cancelled = false;

    public TaskWorker(ArrayList<RetryTask> taskQueue, Object lock) {
        this.taskQueue = taskQueue;
        this.lock = lock;
    }

    @Override
    public void run() {
        super.run();
        while (true) {

            RetryTask task;

            synchronized (lock) {

                while (taskQueue.size() <= 0 && !cancelled) {
                    try {
                        lock.wait();
                    } catch (Exception e) {
                        // ignore
                    }
                }
                if(cancelled) {
                    return;
                }

                task = taskQueue.remove(0);
            }

            task.execute();
        }
    }

    public void cancel() {
        cancelled = true;
        synchronized (lock) {
            lock.notify();
        }
    }
}
