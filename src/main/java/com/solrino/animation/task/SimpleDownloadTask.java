/*
 * Downloads url to downloadPath with no extraction and reports the result to the RetryTask
 * listener. execute blocks until a download callback sets done under lock and notifies, so a
 * worker running it handles one download at a time.
 */
package com.solrino.animation.task;

import com.solrino.base.download.CommonDownloadManager;
import com.solrino.base.download.DownloadListener;

public class SimpleDownloadTask extends RetryTask {

    private String resourceName;

    private String url;
    private String downloadPath;

    private Object lock = new Object();
    private boolean done;


    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    @Override
    public void execute() {
        download();
    }

    private void download() {
        // Cleared before the download starts so a done flag left from an earlier run cannot skip
        // the wait.
        synchronized (lock) { done = false; }
        CommonDownloadManager.getInstance().download(url, downloadPath, true, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int status, String msg) {
                // The listener is notified before the waiter is released, so it has run by the
                // time execute returns.
                notifyFailure();
                synchronized (lock) {
                    done = true;

                    try {
                        lock.notify();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {

            }

            @Override
            public void onSuccess(String url, String localPath) {
                // Success is reported as soon as the download manager reports it; there is no
                // unzip step here.
                notifySuccess();
                synchronized (lock) {
                    done = true;
                    try {
                        lock.notify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean isStorageInsufficient(long totalSize) {
                return false;
            }
        });
        synchronized (lock) {

            try {
                // Wait until a callback has marked the download finished, even if it did so
                // before this point.
                while (!done) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait without done being set, and execute returns while the
                // download may still be in progress.
                e.printStackTrace();
            }
        }
    }
}
