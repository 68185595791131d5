/*
 * Sends the match, cancel and accept requests for the PK view, each tagged with the view's page
 * name, and turns a non-null response into a view callback. requestPkMatch leads to onPkEnd,
 * cancelMatch to onPkStart, and acceptPk to onPkTimeoutAlt. Failures and null responses change
 * nothing, and every response handler skips a missing or destroyed view.
 */
package com.solrino.room.pk;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

/**
 * PK匹配界面Presenter
 */
public class PkMatchPresenter extends BasePresenter<PkView> {
    /**
     * Action codes sent as the int argument of requestPkMatch; startMatch uses ACTION_START.
     */
    public static final int ACTION_START	=	1;
    public static final int ACTION_CANCEL	=	0;

    public void requestPkMatch(int action) {
        // Only requestPkMatch checks for a view before sending; cancelMatch and acceptPk call
        // getUI() directly and need one attached.
        if (getUI() != null) {
            ApiRequests.getInstance().requestNoDataWithStringInt(getUI().getPageName(), action,
                    new ResponseCallback<ResponseNoData>() {
                        @Override
                        public void completed(ResponseNoData data) {
                            handleRequestResponse(data);
                        }

                        @Override
                        public void failure(Throwable throwable) {
                        }
                    });
        }
    }

    public void startMatch() {
        requestPkMatch(ACTION_START);
    }

    public void cancelMatch() {
        ApiRequests.getInstance().requestNoDataWithString(getUI().getPageName(), new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                        handleCancelResponse(data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }



    /**
     * Responses arrive asynchronously, so the view is checked again before it is touched.
     */
    private void handleRequestResponse(ResponseNoData data) {
        if (getUI() != null && !getUI().isDestoryed()) {
            if (data != null) {
                    getUI().onPkEnd();
            }
        }
    }
    private void handleCancelResponse(ResponseNoData data) {
        if (getUI() != null && !getUI().isDestoryed()) {
            if (data != null) {
                getUI().onPkStart();
            }
        }
    }

    public void acceptPk(long pKId) {
        ApiRequests.getInstance().requestNoDataWithLongString(pKId, getUI().getPageName(), new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                        handleAcceptResponse(data);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

    private void handleAcceptResponse(ResponseNoData responseNoData) {
        if (getUI() != null && !getUI().isDestoryed()) {
            if (responseNoData != null) {
                getUI().onPkTimeoutAlt();
            }
        }
    }

}
