/*
 * Runs BackgroundTask subclasses one at a time on a shared single-thread executor and cancels them
 * with interruption. Each task does its work in runTask off the main thread, and if it was not
 * cancelled it then gets onDone on the main thread.
 */
package com.garnemex;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TaskRunner {
    /**
     * Static, so every TaskRunner queues onto the same worker thread and tasks run in submission
     * order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(BackgroundTask task) {
        if (task == null) return;
        task.executeOnExecutor(executor);
    }

    public void cancel(BackgroundTask task) {
        if (task == null) return;
        task.cancel(true);
    }

    static abstract class BackgroundTask extends AsyncTask<Void, Void, Void> {
        protected abstract void runTask();

        @Override
        protected final Void doInBackground(Void... params) {
            runTask();
            return null;
        }

        protected void onDone() {

        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected final void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
        }

        @Override
        protected final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            onDone();
        }
    }
}
