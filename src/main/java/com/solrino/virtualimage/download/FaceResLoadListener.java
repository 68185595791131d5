/*
 * Callback contract for face-resource loading, extending MultiDownloadListener. It adds a
 * per-resource check callback carrying a createTime and an is-last flag, a prompt before
 * downloading that reports duplicate tasks and Wi-Fi, and unzip results. FaceResDownloadTask's
 * poller sends each single unzip callback at most once per task. It sends the total unzip result
 * after all downloads and unzips have settled.
 */
package com.solrino.virtualimage.download;

import com.solrino.base.bean.data.DataKFaceRes;

import java.util.ArrayList;

public interface FaceResLoadListener extends MultiDownloadListener{

    /**
     * 判断捏脸表情包的落地文件是否存在
     * @param singleDownloadTask 任务
     * @param isLast 是否是最后一个
     */
    void singleTaskNeedDownload(long createTime,DataKFaceRes singleDownloadTask,boolean isLast);

    /**
     * 任务下载需要提示用户再正式下载
     * @param hasSameTask true有相同任务再下载
     * @param isWifi true wifi下载
     */
    void needDownload(boolean hasSameTask,boolean isWifi);
    /**
     * 每一个下载任务的回调
     */
    void onSingleTaskUnzipSuccess(SingleFaceResDownloadTask singleFaceResDownloadTask);

    /**
     * 每一个下载任务的回调
     */
    void onSingleTaskUnzipFail(SingleFaceResDownloadTask singleFaceResDownloadTask, String errorMsg);

    /**
     * 解压所有下载任务后,回调(解压任务存在失败成功)
     * MultiDownloadListener中定义了单独下载成功和失败的回调
     */
    void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> totalSuccessList, ArrayList<SingleFaceResDownloadTask> totalFailList);

}
