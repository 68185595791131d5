/*
 * Sends a new music card to the server and reports the outcome back to the upload view. The
 * waiting dialog is shown before the request is made. Both callbacks return early if the view is
 * gone or destroyed; otherwise they dismiss the dialog. Only a response whose isSuccess is true
 * leads to the success dialog.
 */
package com.solrino.room.grabmusic.upload;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class MusicUploadPresenter extends BasePresenter<MusicUploadView> {

    public void uploadCard(String title, String singer, String lyric) {
        getUI().showWaitingDialog();
        ApiRequests.getInstance().updateMusicCardDetail(MusicUploadActivity.PAGE_TAG,
                title, singer, lyric, new ResponseCallback() {

                    @Override
                    public void completed(Object response) {
                        // The callback delivers an untyped object, which is cast here to
                        // ResponseNoData; a response of another type would throw
                        // ClassCastException.
                        handleResponse((ResponseNoData) response);
                    }

                    public void handleResponse(ResponseNoData response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }

                        getUI().dismissWaitingDialogIfShowing();
                        // A null or unsuccessful response only closes the waiting dialog, so the
                        // form stays open for another try.
                        if (response != null && response.isSuccess()) {
                            getUI().showUploadSuccessDialog();
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                    }
                });
    }
}
