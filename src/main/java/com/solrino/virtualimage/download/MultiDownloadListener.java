/*
 * Callbacks that MultiDownloadTask's poller sends on the main thread. These are per-task progress
 * on each tick while a task runs, one complete or fail call per task, and total progress. A single
 * total completion follows with copied success and fail lists.
 */
package com.solrino.virtualimage.download;

import java.util.ArrayList;

public interface MultiDownloadListener {
    /**
     * 每一个下载任务的进度回调
     */
    void onSingleTaskProgressChanged(SingleDownloadTask singleDownloadTask, long totalReadedBytes, long totalBytes);

    /**
     * 所有下载任务总进度回调
     */
    void onTotalTaskProgressChanged(long totalReadedBytes, long totalBytes);

    /**
     * 每一个下载任务的回调
     */
    void onSingleTaskDownloadComplete(SingleDownloadTask singleDownloadTask);

    /**
     * 所有下载任务结束后,回调(下载任务存在失败)
     */
    void onTotalTaskDownloadComplete(ArrayList<SingleDownloadTask> totalSuccessList, ArrayList<SingleDownloadTask> totalFailList);

    /**
     * 每一个下载任务的回调。
     */
    void onSingleTaskDownloadFail(SingleDownloadTask singleDownloadTask,String errorMsg);

    void onError(Throwable errMsg);
}
