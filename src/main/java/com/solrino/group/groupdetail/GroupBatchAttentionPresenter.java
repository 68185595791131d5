/*
 * Sends the comma-separated uid list from the batch-follow dialog to the group API and reports the
 * outcome to the view. Replies are dropped once the activity is gone. A null or unsuccessful
 * response causes no call, while a failure calls showJoinResult with false.
 */
package com.solrino.group.groupdetail;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApiManager;

public class GroupBatchAttentionPresenter extends BasePresenter<GroupBatchAttentionView> {

    public void followUsers(final String uids) {
        GroupApiManager.getInstance().sendMessage(getUI().getPageName(), uids, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                // The result object is cast to ResponseNoData, so any other reply type would throw
                // here.
                handleFollowResponse((ResponseNoData) object);
            }

            public void handleFollowResponse(ResponseNoData response) {
                if (!isActivityExist()) {
                    return;
                }
                if (null == response) {
                    return;
                }
                if (response.isSuccess()) {
                    getUI().showJoinResult(true, uids);
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().showJoinResult(false, uids);

            }
        });
    }
}
