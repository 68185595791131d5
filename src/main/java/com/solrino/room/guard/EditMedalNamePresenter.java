/*
 * Sends the edited medal name and style id to the server. When the response reports success and
 * the activity still exists, it tells the view to finish. A failed request or an unsuccessful
 * response calls nothing on the view, so the screen stays open.
 */
package com.solrino.room.guard;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class EditMedalNamePresenter extends BasePresenter<GuardianGroupCallback> {
    public void saveGuardName(String guardName, int styleId) {
        ApiRequests.getInstance().getPiaSession(
                EditMedalNameActivity.PAGE_NAME,
                 guardName,
                 (long) styleId, new ResponseCallback() {

            @Override
            public void completed(Object response) {
                handleResponse((ResponseNoData) response);
            }

            public void handleResponse(ResponseNoData response) {
                if (response != null && response.isSuccess()) {
                    if (isActivityExist()) {
                        getUI().showGuardGroupUpdate();
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }
}
