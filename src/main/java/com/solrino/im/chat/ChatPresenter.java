/*
 * Sends a one-off greeting message to another user and reports the outcome to a SayHelloView.
 * readArguments must run first: it copies the request page, target uid and nickname out of the
 * arguments bundle. sendSayHello then shows a waiting dialog and submits the given text with the
 * request page and uid.
 */
package com.solrino.im.chat;

import android.os.Bundle;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class ChatPresenter extends BasePresenter<SayHelloView> {

    private String requestPage;

    private long toUid;

    private String nickName;

    public void readArguments(Bundle arguments) {
        requestPage = arguments.getString("key_request_page");
        toUid = arguments.getLong("key_to_uid");
        nickName = arguments.getString("key_nick_name");
    }

    public void sendSayHello(String content) {
        getUI().showWaitingDialog();
        ApiRequests.getInstance().submitWithExtra(requestPage, toUid, content,
                new ResponseCallback() {
                    @Override
                    public void completed(Object responseNoData) {
                        onSuccess((ResponseNoData) responseNoData);
                    }

                    public void onSuccess(final ResponseNoData data) {
                        // The callback can arrive after the screen is gone, so the view is touched
                        // only while the activity still exists; on failure the dialog is closed
                        // but onSayHelloSent is not called.
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            getUI().onSayHelloSent();
                        }
                    }

                    @Override
                    public void failure(final Throwable cause) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                    }
                });
    }

    public String getNickName() {
        return nickName;
    }
}
