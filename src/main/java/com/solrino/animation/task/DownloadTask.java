/*
 * Downloads one resource archive from url to downloadPath, unzips it into extractPath on a task
 * executor, and reports the outcome through the RetryTask listener. execute blocks its calling
 * thread: it clears downloadDone under downloadLock, starts the download, then waits on that lock
 * until a callback sets downloadDone and notifies. A failure is reported straight from the
 * download error callback. Success is reported only after extraction, and a failed extraction is
 * reported as a failure. url, downloadPath and extractPath must be set before execute is called.
 */
package com.solrino.animation.task;

import com.solrino.base.download.CommonDownloadManager;
import com.solrino.base.download.DownloadListener;
import com.solrino.base.log.AppLog;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.library.utils.density.ZipUtils;

import java.io.File;

public class DownloadTask extends RetryTask {
    private static final String TAG = DownloadTask.class.getSimpleName();

    private String url = null;
    private String downloadPath;
    private String extractPath;
    private String resourceName;

    /**
     * Guards downloadDone and is the monitor that execute waits on and the callbacks notify.
     */
    private Object downloadLock = new Object();
    private boolean downloadDone;
    private int sequence;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getExtractPath() {
        return extractPath;
    }

    public void setExtractPath(String extractPath) {
        this.extractPath = extractPath;
    }

    @Override
    public void execute() {
        AppLog.logLiveCommon(TAG, "start download [" + url + "]");
        // Captured so the anonymous listener can log this task's url.
        DownloadTask task = this;
        // Reset before the download starts so a value left from an earlier run does not end the
        // wait at once.
        synchronized (downloadLock) {
            downloadDone = false;
        }
        CommonDownloadManager.getInstance().download(url, downloadPath, true, new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int status, String msg) {
                AppLog.logLiveCommon(TAG, "download [" + task.getUrl() + "] failed message = " + msg);
                // The listener hears of the failure before the waiting thread is released, so it
                // has run before execute returns.
                notifyFailure();
                synchronized (downloadLock) {
                    downloadDone = true;
                    try {
                        downloadLock.notify();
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
                AppLog.logLiveCommon(TAG, "download [" + task.getUrl() + "] successfully");
                TaskExecutor.getInstance().submitWithPriority(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // unzip returns false when extraction threw; either way the downloaded
                            // archive has already been deleted.
                            final boolean hasErr = !unzip(localPath, extractPath);
                            if (!hasErr) {
                                notifySuccess();
                            } else {
                                notifyFailure();
                            }
                        } catch (Exception e) {
                        }
                        // Set and notified outside the try so the waiting execute call is released
                        // even if the unzip step throws.
                        synchronized (downloadLock) {
                            downloadDone = true;
                            try {
                                downloadLock.notify();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 1);
            }

            @Override
            public boolean isStorageInsufficient(long totalSize) {
                return false;
            }
        });

        // Block until the download callback releases the lock
        synchronized (downloadLock) {
            try {
                // Waits until a callback has marked the download done, even if it notified before
                // this wait started.
                while (!downloadDone) {
                    downloadLock.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and execute returns while the download or
                // unzip may still be running.
                e.printStackTrace();
            }
        }
    }

    /**
     * Extracts the archive and then deletes it whatever the result. On failure it also deletes
     * extractPath so no half-extracted files stay behind. Returns true only when ZipUtils threw
     * nothing.
     */
    private boolean unzip(String downloadPath, String extractPath) {
        boolean unzipSuccess = true;
        try {
            ZipUtils.extractZip(downloadPath, extractPath);
        } catch (Exception e) {
            unzipSuccess = false;
            e.printStackTrace();
            //解压失败，将已解出的内容删除
            FileUtils.deleteDirectory(new File(extractPath));
        }
        FileUtils.deleteFile(new File(downloadPath));
        return unzipSuccess;
    }

}
