/*
 * Stand-in for the QQ open SDK's result callback (com.tencent.tauth.IUiListener, pre-3.5 API
 * without onWarning).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
