/*
 * Loads the PK result for the two user ids and delivers it to the attached PkResultView. A failed
 * or unsuccessful request is retried a limited number of times. loadResult resets the counter and
 * starts the first request, and each failure or non-success response goes through retryRequest,
 * which sends another request until the counter reaches MAX_RETRY_COUNT.
 */
package com.solrino.room.pkresult;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.network.RoomRequestManager;
import com.solrino.room.network.data.DataPKResult;
import com.solrino.room.network.response.ResponsePKResult;

public class PkResultPresenter extends BasePresenter<PkResultView> {

    /** 最大请求重试次数 **/
    private static final int MAX_RETRY_COUNT = 3;
    /** 已重试次数 **/
    private int retryCount = 0;
    private long leftUserId;
    private long rightUserId;

    public PkResultPresenter(long leftUserId, long rightUserId) {
        this.leftUserId = leftUserId;
        this.rightUserId = rightUserId;
    }

    public void loadResult() {
        // Resetting here gives each loadResult call its own full set of attempts.
        retryCount = 0;
        requestResult();
    }

    private void requestResult() {
        // The page name is read from the view, so a view must be attached when a request starts.
        RoomRequestManager.getInstance().getPkResult(getUI().getPageName(), leftUserId, rightUserId, new ResponseCallback< ResponsePKResult>() {
            @Override
            public void completed(ResponsePKResult successBean) {
                handleResponse(successBean);
            }

            @Override
            public void failure(Throwable throwable) {
                // Failures that arrive after the view or activity has gone are dropped without
                // retrying.
                if (getUI() == null || !isActivityExist()) {
                    return;
                }
                retryRequest();
            }

            public void handleResponse(ResponsePKResult successBean) {
                if (getUI() == null || !isActivityExist()) {
                    return;
                }
                if (successBean.isSuccess()) {
                    if (getUI() == null || !isActivityExist()) {
                        return;
                    }
                    DataPKResult result = successBean.getData();
                    deliverResult(result);
                } else {
                    retryRequest();
                }
            }
        });
    }

    private void retryRequest() {
        retryCount++;
        // With a limit of 3 there are at most three requests per loadResult: after the third
        // failure the counter reaches 3 and no more requests are sent.
        if (retryCount < MAX_RETRY_COUNT) {
            requestResult();
        }
    }

    private void deliverResult(DataPKResult result) {
        getUI().showPkResult(result);
    }

}
