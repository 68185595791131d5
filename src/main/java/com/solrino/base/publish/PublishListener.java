/*
 * Callback contract for PublishFileManager: progress, status changes, an error code from the
 * constants below with a message, or the published item.
 */
package com.solrino.base.publish;

import com.solrino.base.bean.unitydata.TimelineItemResp;

/**
 * 发布文件监听
 *
 */

public interface PublishListener {

    int ERROR_UPLOAD   = 1;   //上传失败
    int ERROR_SERVICE  = 2;   //请求接口失败
    int ERROR_COMPRESS = 4;   //压缩失败
    int ERROR_EMPTY    = 5;   //内容为空
    int ERROR_NETWORK  = 8;   //网络请求失败


    void onProgress(float progress);

    /**
     * Receives 9 or 10 from notifyStatus.
     */
    void onStatusChanged(int status);

    /**
     * 失败
     */
    void onError(int errorCode, String errorMsg);

    /**
     * 成功
     */
    void onSuccess(TimelineItemResp result);
}
