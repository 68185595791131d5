/*
 * Wraps a UXValueCallback and forwards both success values, or all four error fields, to it
 * unchanged. When the wrapped callback is null, results are dropped.
 */
package com.solrino.imsdk.im.live;

import com.solrino.imsdk.im.UXSDKClient;

public class UXADValueCallback<T> implements UXSDKClient.UXValueCallback<T> {
    private UXSDKClient.UXValueCallback callback;

    public UXADValueCallback(UXSDKClient.UXValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg, String smg, String action) {
        if (null != callback) {
            callback.onError(code, msg, smg, action);
        }
    }

    @Override
    public void onSuccess(T t1, T t2) {
        if (null != callback) {
            callback.onSuccess(t1, t2);
        }
    }
}
