/*
 * Saves the user's chosen emotional tags for IntentionView. submitTags puts only that field into a
 * UserCharacterResp, shows a waiting dialog and sends the update for the current account. The
 * callback then either reports success to the view or just clears the waiting dialog.
 */
package com.solrino.person.edit.intention;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;

import java.util.List;

class IntentionPresenter extends BasePresenter<IntentionView>{

    void submitTags(List<DataTag> selected) {
        UserCharacterResp user = new UserCharacterResp();
        user.setEmotionalTags(selected);
        getUI().showWaitingDialog();
        // The page name comes from the view, and the uid comes from the account service at call
        // time.
        ApiRequests.getInstance().updateUserCharacter(getUI().getPageName(), ServiceLocator.getInstance().getAccountService().getUid(), 1, user, new ResponseCallback(){
            @Override
            public void completed(Object result) {
                // The result is cast directly to ResponseNoData, so any other result type throws a
                // ClassCastException here.
                ResponseNoData responseNoData = (ResponseNoData) result;
                handleResponse(responseNoData);
            }

            public void handleResponse(ResponseNoData data) {
                // Success is acted on only when the response reports success and the view is still
                // alive; otherwise the waiting dialog is cleared while the view is alive.
                if(data!=null&&data.isSuccess() &&null!=getUI()&&!getUI().isDestoryed()){
                    getUI().onSubmitSuccess();
                    getUI().dismissWaitingDialogIfShowing();
                } else if (null!=getUI()&&!getUI().isDestoryed()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }

            @Override
            public void failure(Throwable e) {
                // On failure the waiting dialog is cleared only while isActivityExist() holds; no
                // error is shown.
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });
    }
}
