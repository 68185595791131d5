/*
 * Receives download results keyed by file id, and a numeric id when a download is added.
 */
package com.solrino.base.download;

public interface DownloadStateListener {
    void onDownloadSucceeded(String fileId);

    void onDownloadAdded(long downloadId);

    void onDownloadFailed(String fileId);

    void onDownloadCancelled(String fileId);
}
