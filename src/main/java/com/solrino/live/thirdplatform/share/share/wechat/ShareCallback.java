/*
 * Receives the three possible outcomes of a WeChat share.
 */
package com.solrino.live.thirdplatform.share.share.wechat;

/**
 * 分享回调接口
 */

public interface ShareCallback {

    void onSuccess();

    void onError(Exception e);

    void onCancel();
}
