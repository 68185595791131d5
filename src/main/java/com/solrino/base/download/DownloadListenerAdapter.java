/*
 * Implements every DownloadListener callback as a no-op so subclasses override only what they
 * need. Storage is never reported insufficient.
 */
package com.solrino.base.download;

public abstract class DownloadListenerAdapter implements DownloadListener {

    @Override
    public boolean isStorageInsufficient(long fileTotalSize) {
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(long currentSize, long totalSize) {

    }

    @Override
    public void onSuccess(String url, String filePath) {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }
}
