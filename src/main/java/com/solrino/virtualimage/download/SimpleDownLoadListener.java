/*
 * Implements every FaceResLoadListener callback with an empty body. A caller can extend it and
 * override only the events it cares about, and events it leaves alone are dropped. The class keeps
 * no state and calls nothing else.
 */
package com.solrino.virtualimage.download;

import com.solrino.base.bean.data.DataKFaceRes;

import java.util.ArrayList;

public class SimpleDownLoadListener implements FaceResLoadListener {

    private static final String TAG = "SimpleDownLoadListener";

    @Override
    public void singleTaskNeedDownload(long taskId, DataKFaceRes faceRes, boolean isForce) {

    }

    @Override
    public void needDownload(boolean isForce, boolean isBatchDownload) {

    }

    @Override
    public void onTotalTaskProgressChanged(long readBytes, long totalBytes) {

    }

    @Override
    public void onSingleTaskProgressChanged(SingleDownloadTask singleDownloadTask, long readBytes, long totalBytes) {

    }

    @Override
    public void onSingleTaskDownloadComplete(SingleDownloadTask singleDownloadTask) {

    }

    @Override
    public void onSingleTaskDownloadFail(SingleDownloadTask singleDownloadTask, String msg) {

    }

    @Override
    public void onSingleTaskUnzipSuccess(SingleFaceResDownloadTask singleFaceResDownloadTask) {

    }

    @Override
    public void onSingleTaskUnzipFail(SingleFaceResDownloadTask singleFaceResDownloadTask, String errorMsg) {

    }

    @Override
    public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> unzipSuccessTasks, ArrayList<SingleFaceResDownloadTask> unzipFailTasks) {

    }

    /**
     * Errors are ignored unless a subclass overrides this.
     */
    @Override
    public void onError(Throwable e) {

    }

    /**
     * Both result lists are ignored here.
     */
    @Override
    public void onTotalTaskDownloadComplete(ArrayList<SingleDownloadTask> successTasks, ArrayList<SingleDownloadTask> errorTasks) {

    }
}
