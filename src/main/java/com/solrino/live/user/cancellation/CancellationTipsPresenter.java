/*
 * Submits the account cancellation for CancellationTipsView while a waiting dialog is shown, and
 * logs the user out when the server reports success.
 */
package com.solrino.live.user.cancellation;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.comment.LogoutHelper;

class CancellationTipsPresenter extends BasePresenter<CancellationTipsView> {

    void cancelAccount(String validateCode) {
        // The waiting dialog is dismissed whenever a response or failure arrives with a live view.
        getUI().showWaitingDialog();
        // The page name and the validate code go to submitWithText; the completed result is cast
        // to ResponseNoData, so the callback expects that type.
        ApiRequests.getInstance().submitWithText(getUI().getPageName(), validateCode, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseNoData noData = (ResponseNoData) object;
                onCancelCompleted(noData);
            }

            public void onCancelCompleted(ResponseNoData noData) {
                // The view is checked for null and destruction before it is touched; on a
                // non-success response only the dialog is closed and no logout happens.
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (noData.isSuccess()) {
                        LogoutHelper.logout("CancellationTipsFragment");
                    }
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
