/*
 * Saves a nickname on the server for a NicknameView. updateNickname shows a waiting dialog, sends
 * an UpdateUserInfoData with only the nickname set, and handles the reply in a ResponseCallback.
 * On success with user data, it updates the stored login user and calls onNicknameSaved; otherwise
 * it shows the header message if there is one.
 */
package com.solrino.talker.user.complete.nickname;

import android.text.TextUtils;

import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 描述: 完善昵称
 */
class NicknamePresenter extends BasePresenter<NicknameView> {

    public void updateNickname(final String nickname) {

        getUI().showWaitingDialog();

        UpdateUserInfoData updateUserInfoData = new UpdateUserInfoData();
        updateUserInfoData.setNickname(nickname);

        ApiRequests.getInstance().updateUserInfo(getUI().getPageName(), updateUserInfoData, new ResponseCallback() {
            @Override
            public void completed(Object responseUser) {
                handleResponse((ResponseUser) responseUser);
            }

            public void handleResponse(ResponseUser responseUser) {
                // The reply arrives asynchronously, so nothing touches the view once the activity
                // is gone.
                if (isActivityDestoryed()) {
                    return;
                }

                getUI().dismissWaitingDialogIfShowing();
                BaseHeader baseHeader = responseUser.getBaseHeader();
                DataLogin userModel = responseUser.getData();
                // Success alone is not enough: null data falls to the message branch, and with no
                // header message nothing beyond dismissing the dialog happens.
                if (responseUser.isSuccess() && userModel != null) {
                    ServiceLocator.getInstance().getLoginService().updateLoginUser(userModel);
                    getUI().onNicknameSaved(userModel.getNickname());
                } else if (baseHeader != null && !TextUtils.isEmpty(baseHeader.getMsg())) {
                    String msg = baseHeader.getMsg();
                    getUI().showError(msg);
                }
            }

            @Override
            public void failure(Throwable ex) {
                // Failure only dismisses the dialog; no error is shown.
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }

            @Override
            public boolean isDealErrorCode(int code, String msg) {
                // True for code 1011 only, false for every other code.
                return code == 1011;
            }
        });
    }
}
