/*
 * Requests a drama session for a room and reports the outcome to the attached PiaSessionView
 * through showSessionResult. Both callbacks do nothing when the view is absent or destroyed. A
 * failure, a null response or an unsuccessful response reports false with id 0. A successful
 * response without data still reports true, but with id 0.
 */
package com.solrino.room.drama;

import com.solrino.base.bean.response.ResponseDataPiaSession;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class PiaSessionPresenter extends BasePresenter<PiaSessionView> {
    public void requestPiaSession(long roomId, long dramaId) {
        ApiRequests.getInstance().getPiaSession("Android_PiaDramaListFragment", roomId,
                dramaId, new ResponseCallback() {
                    @Override public void completed(Object o) {
                        // The result object is cast to ResponseDataPiaSession before it is
                        // handled.
                        handleSession((ResponseDataPiaSession) o);
                    }

                    @Override public void failure(Throwable e) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().showSessionResult(false, 0);
                    }

                    public void handleSession(ResponseDataPiaSession response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        long piaSessionId = 0;
                        if (response == null || !response.isSuccess()) {
                            getUI().showSessionResult(false, piaSessionId);
                            return;
                        }

                        if (response.getData() != null) {
                            // The session id stays 0 unless the response carries data.
                            piaSessionId = response.getData().getPiaSessionId();
                        }
                        getUI().showSessionResult(true, piaSessionId);
                    }
                });
    }
}
