/*
 * Edits the user's introduction through the shared input screen. launch opens CommonInputActivity
 * with a title, a hint, a limit value and the current introduction from the account service as the
 * starting text. submit rejects blank text, sends only the introduction field to the server, and
 * on a response stores the returned user. It then posts a UserInfoUpdateEvent with the sent data
 * and reports the result to the UI, provided the activity still exists.
 */
package com.solrino.person.edit.userinfo;

import android.app.Activity;
import android.text.TextUtils;

import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.event.UserInfoUpdateEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputConfig;
import com.solrino.base.input.InputPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

public class IntroductionEditInput extends InputPresenter {

    public static void launch(Activity activity) {
        DataLogin user = ServiceLocator.getInstance().getAccountService().getUserInfo();
        String title = activity.getString(R.string.edit_user_introduce);
        String hint = activity.getString(R.string.me_personal_edit_desc_hide);
        // Stays null when no user info is cached, so the screen then starts with no text.
        String defaultValue = null;
        if (user != null) {
            defaultValue = user.getIntroduction();
        }
        CommonInputActivity.launch(activity,
                new InputConfig(IntroductionEditInput.class.getName(), title, hint, defaultValue, 70));
    }

    @Override
    protected void submit(String content) {
        // Text that is only whitespace counts as empty; the untrimmed text is what gets sent.
        if (content == null || TextUtils.isEmpty(content.trim())) {
            getUI().showToast(R.string.edit_user_introduction_null);
            return;
        }
        // Declared final because the callback posts it in the update event after the request
        // returns.
        final UpdateUserInfoData updateData = new UpdateUserInfoData();
        updateData.setIntroduction(content);

        getUI().showWaitingDialog();
        ApiRequests.getInstance().updateUserInfo("Android_EditUserInfoActivity", updateData, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                ResponseUser responseUser = (ResponseUser) result;
                handleResponse(responseUser);
            }

            public void handleResponse(ResponseUser data) {
                // If the activity is gone, nothing happens, not even saving the returned user.
                if (!isActivityExist()) return;

                getUI().dismissWaitingDialogIfShowing();
                // data and data.getData() are used without null checks, so a null response would
                // throw here.
                ServiceLocator.getInstance().getLoginService().saveUserInfo(data.getData());
                // The event carries the fields that were sent, not the server's reply.
                EventBusHelper.post(new UserInfoUpdateEvent(updateData));
                getUI().submitResult();
            }

            @Override
            public void failure(Throwable e) {
                // On failure only the waiting dialog is cleared; the input stays open and no toast
                // is shown.
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });
    }
}
