/*
 * Base for tasks that run once per execute call and report success or failure to an optional
 * listener, keeping a retry counter that callers advance.
 */
package com.solrino.animation.task;

public abstract class RetryTask {
    protected static final int MAX_RETRIES = 3;

    private TaskListener listener;

    private int retryCount = 0;

    public RetryTask() {
        retryCount = 0;
    }

    public TaskListener getListener() {
        return listener;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    protected void notifySuccess() {
        if (listener != null) {
            listener.onSuccess(this);
        }
    }

    protected void notifyFailure() {
        if (listener != null) {
            listener.onFailure(this);
        }
    }

    public abstract void execute();

    public void incrementRetryCount() {
        retryCount++;
    }


    /**
     * With MAX_RETRIES of 3, this stays true after zero, one or two increments and turns false
     * after the third.
     */
    public boolean canRetry() {
        return retryCount < MAX_RETRIES;
    }

    public interface TaskListener {
        void onSuccess(RetryTask task);

        void onFailure(RetryTask task);
    }
}
