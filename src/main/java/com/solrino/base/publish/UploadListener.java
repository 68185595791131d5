/*
 * Callback contract reporting upload progress, an error code with message, or the resulting item,
 * plus four numbered states.
 */
package com.solrino.base.publish;

import com.solrino.base.bean.unitydata.TimelineItemResp;

public interface UploadListener {

    int STATE_UPLOADING = 1;
    int STATE_SERVICE = 2;
    int STATE_DONE = 3;
    int STATE_FAILED = 4;

    void onProgress(float progress);

    /**
     * 失败
     */
    void onError(int errorCode, String errorMsg);

    /**
     * 成功
     */
    void onSuccess(TimelineItemResp result);
}
