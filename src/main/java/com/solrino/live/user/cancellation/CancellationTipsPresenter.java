package com.solrino.live.user.cancellation;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.comment.LogoutHelper;

/**
 * Submits the cancellation request and logs out on success.
 */
class CancellationTipsPresenter extends BasePresenter<CancellationTipsView> {

    void cancelAccount(String validateCode) {
        // The waiting dialog is dismissed only on success or failure with a live view; a completed
        // response that is not a success leaves it showing.
        getUI().showWaitingDialog();
        ApiRequests.getInstance().submitWithText(getUI().getPageName(), validateCode, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseNoData noData = (ResponseNoData) object;
                onCancelCompleted(noData);
            }

            public void onCancelCompleted(ResponseNoData noData) {
                // The view may be gone by the time the response arrives, so it is checked before
                // touching the dialog or logging out.
                if (noData.isSuccess() && getUI() != null && !getUI().isDestoryed()) {
                    getUI().dismissWaitingDialogIfShowing();
                    LogoutHelper.logout("CancellationTipsFragment");
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });

    }
}
