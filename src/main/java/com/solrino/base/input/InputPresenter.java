/*
 * Base presenter for the input screen. Subclasses implement submit and may read launch arguments
 * in onArgumentsReceived. createResultCallback gives them a network callback that closes the
 * screen with the result on success.
 */
package com.solrino.base.input;

import android.os.Bundle;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;

/**
 * 通用输入界面的presenter
 *
 */
public abstract class InputPresenter extends BasePresenter<InputView> {
    protected abstract void submit(String content);

    /**
     * Called from onCreateExecute with the launch Bundle, which may be null; the default does
     * nothing.
     */
    protected void onArgumentsReceived(Bundle data) {
    }

    /**
     * 构建通用提交结果回调
     */
    protected ResponseCallback<ResponseNoData> createResultCallback() {
        return new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                handleSuccess(data);
            }

            @Override
            public void failure(Throwable error) {
                // On failure the waiting dialog is dismissed but the screen stays open; a missing
                // or destroyed UI is skipped.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
            }

            protected void handleSuccess(ResponseNoData data) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                getUI().submitResult();

            }
        };
    }

}
