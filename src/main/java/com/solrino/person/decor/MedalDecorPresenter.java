/*
 * Drives the medal-decoration screen. loadMedalDecor fetches the user's chosen medals, a reminder
 * text and the owned medals, then pushes them into the view. saveMedalDecor posts the chosen
 * layout; on success it refreshes the cached user profile and tells the view. Both requests are
 * asynchronous, so each UI callback first checks isActivityExist before touching getUI. A failed
 * save triggers a reload, so the view falls back to the server's state.
 */
package com.solrino.person.decor;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.data.DataMedalDecor;
import com.solrino.person.network.data.DataMedalDecorRequest;
import com.solrino.person.network.response.ResponseDataMedalDecor;

public class MedalDecorPresenter extends BasePresenter<MedalDecorView> {

    /**
     * Saves the medal decoration.
     */
    public void saveMedalDecor(final boolean clickSave, final String tag, DataMedalDecorRequest decorRequest) {
        // A null request returns before the waiting dialog is shown, so there is no dialog to
        // dismiss on this path.
        if (decorRequest == null) {
            return;
        }
        getUI().showWaitingDialog();
        PersonApiClient.getInstance().saveMedalDecor(tag, decorRequest, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    // A completed but unsuccessful response only dismisses the dialog. Neither the
                    // profile refresh nor onSaveMedalResult runs, and clickSave reaches the view
                    // unchanged.
                    if (response != null && response.isSuccess()) {
                        // The profile refresh is itself asynchronous, so the view is told about
                        // the save before the refreshed profile arrives.
                        refreshUserInfo(tag);
                        getUI().onSaveMedalResult(clickSave);
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    //reload to restore the current selected state
                    loadMedalDecor(tag);
                }
            }
        });
    }

    /**
     * load data.
     */
    public void loadMedalDecor(String tag) {
        getUI().showWaitingDialog();
        PersonApiClient.getInstance().getMedalDecor(tag, new ResponseCallback<ResponseDataMedalDecor>() {
            @Override
            public void completed(ResponseDataMedalDecor response) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (response != null && response.isSuccess()) {
                        DataMedalDecor data = response.getData();
                        if (data != null) {
                            getUI().showMedals(data.getUserSelectContentList());
                            getUI().showReminder(data.getCopyWriting());
                            getUI().updateMedals(data.getUserMedalInfoRespList());
                            // Right after a load the shown selection equals the saved one, so
                            // saving is disabled until the view enables it again.
                            getUI().setSaveButtonEnabled(false);
                        }
                    }
                    // Runs on every completed callback, whether or not it succeeded, and after any
                    // data has been pushed; the view decides what an empty view means alongside
                    // shown data.
                    getUI().showEmptyView();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().showEmptyView();
                }
            }
        });
    }

    /**
     * refresh user profile.
     */
    private void refreshUserInfo(String tag) {
        // A uid of zero or below skips the request, so the cached login data stays as it was.
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        if (uid > 0) {
            ApiRequests.getInstance().getUserInfo(uid, tag, new ResponseCallback<ResponseUser>() {
                @Override
                public void completed(ResponseUser response) {
                    if (response != null && response.isSuccess()) {
                        DataLogin userInfo = response.getData();
                        if (userInfo != null) {
                            // Replaces the cached login data with the fresh profile. No
                            // isActivityExist check is needed because no view is touched, and a
                            // failure keeps the old data.
                            ServiceLocator.getInstance().getLoginService().updateLoginData(userInfo);
                        }
                    }
                }

                @Override
                public void failure(Throwable throwable) {

                }
            });
        }
    }

}
