/*
 * Edits the user's nickname through the shared input screen, following the same flow as the
 * introduction editor. launch fills an InputConfig with a title, a hint, the current nickname and
 * a limit value, adds a notice line, and opens CommonInputActivity. submit rejects blank text,
 * shows a waiting dialog, and sends only the nickname field. A response, if the activity still
 * exists, saves the returned user, broadcasts the change and closes out the input. A failure just
 * clears the waiting dialog.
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

public class NicknameEditInput extends InputPresenter {

    public static void launch(Activity activity) {
        DataLogin user = ServiceLocator.getInstance().getAccountService().getUserInfo();
        String title = activity.getString(R.string.nickname_modify_third_title);
        String hint = activity.getString(R.string.me_personal_edit_name_hide);
        // Stays null when the account service has no cached user.
        String defaultValue = null;
        if (user != null) {
            defaultValue = user.getNickname();
        }
        // The fifth argument is 15 here, while the introduction editor passes 70.
        InputConfig inputConfig = new InputConfig(NicknameEditInput.class.getName(), title, hint, defaultValue,
                15);
        // The notice is the one extra setting this editor has over the introduction editor.
        inputConfig.setNotice(activity.getString(R.string.person_edit_user_notice));
        CommonInputActivity.launch(activity,inputConfig);
    }

    @Override
    protected void submit(String content) {
        // Whitespace-only input shows a toast and stops before any dialog or request.
        if(content == null || TextUtils.isEmpty(content.trim())){
            getUI().showToast(R.string.edit_user_nickname_null);
            return;
        }

        // The waiting dialog is shown before the update data is built; any exit after this point
        // depends on the callback to clear it.
        getUI().showWaitingDialog();
        final UpdateUserInfoData updateData = new UpdateUserInfoData();
        // Only the nickname is set, so the request carries no other profile fields.
        updateData.setNickname(content);

        ApiRequests.getInstance().updateUserInfo("Android_EditUserInfoActivity",
                updateData, new ResponseCallback() {
                    @Override
                    public void completed(Object result) {
                        ResponseUser responseUser = (ResponseUser) result;
                        handleResponse(responseUser);
                    }

                    public void handleResponse(ResponseUser data) {
                        // The check comes first, so a reply that arrives after the activity is
                        // gone leaves cached user info unchanged.
                        if(!isActivityExist()) return;

                        getUI().dismissWaitingDialogIfShowing();
                        // The user in the response replaces the locally stored info; a null
                        // response or null data would throw here.
                        ServiceLocator.getInstance().getLoginService().saveUserInfo(data.getData());
                        // Listeners get the sent nickname through the event, not the server's
                        // copy.
                        EventBusHelper.post(new UserInfoUpdateEvent(updateData));
                        getUI().submitResult();
                    }

                    @Override
                    public void failure(Throwable e) {
                        // Failures are silent apart from clearing the waiting dialog.
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                    }
                });
    }

}
