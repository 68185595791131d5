/*
 * Sends the user's character data to the server for the logged-in uid and reports the outcome to
 * the view as a toggle state: true after a successful response and false after a failed request,
 * in each case only while the activity still exists.
 */
package com.solrino.live.user.other;

import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.user.login.account.LoginInfoManager;

public class UserCharacterPresenter extends BasePresenter<ToggleView> {

    public void submitUserCharacter(UserCharacterResp userCharacterResp) {

        ApiRequests.getInstance().updateUserCharacter(VirtualModelSettingActivity.PAGE_TAG, LoginInfoManager.getInstance()
                .getUid(), 0, userCharacterResp, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                ResponseNoData responseNoData = (ResponseNoData) response;
                handleResponse(responseNoData);
            }

            public void handleResponse(ResponseNoData responeNoData) {
                // A response that arrives but is not successful leaves the toggle untouched; only
                // a request failure shows false.
                if (isActivityExist() && responeNoData.isSuccess()) {
                    getUI().showToggle(true);
                }
            }

            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    getUI().showToggle(false);
                }
            }
        });
    }

}
