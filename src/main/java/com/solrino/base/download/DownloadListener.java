/*
 * Callbacks for one download: a storage check against the total size, start, progress counts, and
 * a success or error result.
 */
package com.solrino.base.download;

public interface DownloadListener {

    //结合是否还有空间判断是否需要中断下载
    boolean isStorageInsufficient(long fileTotalSize);

    void onStart();

    void onProgress(long currentSize, long totalSize);

    void onSuccess(String url, String filePath);

    void onError(int errorCode, String errorMsg);

}
