/*
 * Stand-in for the Sina Weibo SDK (old v4 API) share result callback (WbShareCallback).
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
