/*
 * Callbacks a SingleDownloadTask makes while running: start, per-chunk progress and a stop check,
 * then completion or error.
 */
package com.solrino.virtualimage.download;

public interface SingleDownloadListener {

    void onDownloadCompleted(SingleDownloadTask task, String mDownloadUrl, String mDesPath);

    void onDownloadError(SingleDownloadTask task, int errorCode, String errorMsg);

    boolean shouldInterruptDownload(long totalBytes);

    void onStartDownload(SingleDownloadTask task, long totalBytes);

    void onProgressChanged(SingleDownloadTask task, long readedBytes, long totalBytes);

}
